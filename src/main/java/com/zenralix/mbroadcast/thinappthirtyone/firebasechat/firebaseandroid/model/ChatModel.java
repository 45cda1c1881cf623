package com.zenralix.mbroadcast.thinappthirtyone.firebasechat.firebaseandroid.model;

/**
 * One chat message as stored under a chat reference in Firebase and, as JSON, in the offline
 * table. userModel holds the receiver (userModel/mobile_to), which the message listener reads from
 * the node. A message of the chat screen also holds what the chat server's send_message takes
 * (from_mobile, from_username, to_mobile, to_user_name, thin_app_id, module_type).
 */
public class ChatModel {
    private String message;
    private String from_mobile;
    private String from_username;
    private String to_mobile;
    private String to_user_name;
    private String thin_app_id;
    private String module_type;
    private String unique_msg_id;
    private String isOpen;
    private String doctor_id;
    private String patient_id;
    private String msgToStatus;
    private String msg_from_status;
    private String message_status;
    private UserModel userModel;

    public String getMessage() {
        return message;
    }

    public String getUnique_msg_id() {
        return unique_msg_id;
    }

    public void setUnique_msg_id(String unique_msg_id) {
        this.unique_msg_id = unique_msg_id;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public String getDoctor_id() {
        return doctor_id;
    }

    public String getPatient_id() {
        return patient_id;
    }

    public String getMsgToStatus() {
        return msgToStatus;
    }

    public void setMsgToStatus(String msgToStatus) {
        this.msgToStatus = msgToStatus;
    }

    public String getMsg_from_status() {
        return msg_from_status;
    }

    public void setMsg_from_status(String msg_from_status) {
        this.msg_from_status = msg_from_status;
    }

    public String getMessage_status() {
        return message_status;
    }

    public void setMessage_status(String message_status) {
        this.message_status = message_status;
    }

    /**
     * The receiver of the message.
     */
    public static class UserModel {
        private String mobile_to;
    }
}
