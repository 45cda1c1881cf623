/*
 * An empty Serializable class with no fields or methods, so instances carry no data.
 */
package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class PollResult implements Serializable {

}
