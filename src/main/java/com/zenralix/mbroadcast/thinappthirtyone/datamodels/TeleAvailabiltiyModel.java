package com.zenralix.mbroadcast.thinappthirtyone.datamodels;

/**
 * A telemedicine doctor's availability: which services are switched on ("Y") and how to reach
 * the doctor.
 */
public class TeleAvailabiltiyModel {

    private int id;
    private String audio_call_mobile, consult_email;
    private String enable_chat, enable_audio, enable_video, enable_email, enable_patient_call;

    public void setId(int id) {
        this.id = id;
    }

    public void setAudio_call_mobile(String audio_call_mobile) {
        this.audio_call_mobile = audio_call_mobile;
    }

    public void setConsult_email(String consult_email) {
        this.consult_email = consult_email;
    }

    public String getEnable_chat() {
        return enable_chat;
    }

    public void setEnable_chat(String enable_chat) {
        this.enable_chat = enable_chat;
    }

    public String getEnable_audio() {
        return enable_audio;
    }

    public void setEnable_audio(String enable_audio) {
        this.enable_audio = enable_audio;
    }

    public String getEnable_video() {
        return enable_video;
    }

    public void setEnable_video(String enable_video) {
        this.enable_video = enable_video;
    }

    public String getEnable_email() {
        return enable_email;
    }

    public void setEnable_email(String enable_email) {
        this.enable_email = enable_email;
    }

    public void setEnable_patient_call(String enable_patient_call) {
        this.enable_patient_call = enable_patient_call;
    }
}
