package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

import java.io.Serializable;

/**
 * A file attached to a chat message (MessageSubList.file).
 */
public class MediaFile implements Serializable {
}
