package com.zenralix.mbroadcast.thinappthirtyone.telemedicine;

public class TelemedicineLeadsModel {
}
