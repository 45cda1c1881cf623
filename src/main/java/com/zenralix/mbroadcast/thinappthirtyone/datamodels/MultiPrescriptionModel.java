/*
 * Holds four package-private strings with no accessors, so only code in this package can reach
 * them.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class MultiPrescriptionModel
{
    String header ,footer,preview, sideimage;
}
