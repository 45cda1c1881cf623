package com.zenralix.mbroadcast.thinappthirtyone.speech;

public interface SpeechDelegate {
}
