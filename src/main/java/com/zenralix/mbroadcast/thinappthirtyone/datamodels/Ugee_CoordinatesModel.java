package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class Ugee_CoordinatesModel {
}
