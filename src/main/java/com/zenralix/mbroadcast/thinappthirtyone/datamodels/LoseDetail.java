package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class LoseDetail {
}
