package com.zenralix.mbroadcast.thinappthirtyone.adapters;

/**
 * The comments list of a file row; FileListAdapter only declares a field of this type.
 */
public class DocumentCommentAdapter {
}
