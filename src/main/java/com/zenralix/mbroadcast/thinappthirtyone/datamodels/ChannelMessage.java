package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class ChannelMessage implements Serializable {
}
