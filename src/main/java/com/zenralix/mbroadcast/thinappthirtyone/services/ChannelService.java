package com.zenralix.mbroadcast.thinappthirtyone.services;

/**
 * Keeps the channels on the device. So far only its name is used (SendOfflineMessagesService
 * names its worker thread after it).
 */
public class ChannelService {
}
