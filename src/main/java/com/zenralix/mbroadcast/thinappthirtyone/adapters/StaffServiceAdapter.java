package com.zenralix.mbroadcast.thinappthirtyone.adapters;

/**
 * Named only as the type of an unused field (AddService's adapter); nothing creates it.
 */
public class StaffServiceAdapter {
}
