package com.zenralix.mbroadcast.thinappthirtyone.fragments;

/**
 * Named only as the type of an unused field (EditCategoryServiceListFragment's adapter); nothing
 * creates it.
 */
public class Dashboard {
}
