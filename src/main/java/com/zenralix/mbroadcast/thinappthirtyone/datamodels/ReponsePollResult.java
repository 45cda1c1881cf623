/*
 * An empty class with no fields or methods, so instances carry no data.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

public class ReponsePollResult {

}
