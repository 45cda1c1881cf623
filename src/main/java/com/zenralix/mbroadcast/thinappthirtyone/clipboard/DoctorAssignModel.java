package com.zenralix.mbroadcast.thinappthirtyone.clipboard;

public class DoctorAssignModel {
}
