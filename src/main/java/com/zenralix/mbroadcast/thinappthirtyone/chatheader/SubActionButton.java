package com.zenralix.mbroadcast.thinappthirtyone.chatheader;

/**
 * Named only as the element type of AppGlobals.overlay_subActionButton, a list nothing fills.
 */
public class SubActionButton {
}
