package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

public class Poll_List implements Serializable {
}
