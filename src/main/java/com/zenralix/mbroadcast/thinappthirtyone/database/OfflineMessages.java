package com.zenralix.mbroadcast.thinappthirtyone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.OfflineMessageModel;

import java.util.ArrayList;

/**
 * The chat messages kept on the device, with their send state: "LOCAL" until the chat server
 * has them, then "SERVER".
 */
public class OfflineMessages extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "offline_messages.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE = "offline_messages";
    private static final String COL_ID = "id";
    private static final String COL_CHAT_REFERENCE = "chat_reference";
    private static final String COL_MESSAGE_STRING = "message_string";
    private static final String COL_DATE_TIME = "date_time";
    private static final String COL_MESSAGE_STATUS = "message_status";
    private static final String COL_UNIQUE_MSG_ID = "unique_msg_id";
    private static final String COL_MSG_FROM_STATUS = "msg_from_status";
    private static final String COL_MSG_TO_STATUS = "msgToStatus";
    private static final String COL_FIREBASE_KEY = "firebase_key";
    private static final String COL_IS_OPEN = "isOpen";
    private static final String COL_DOCTOR_ID = "doctor_id";
    private static final String COL_PATIENT_ID = "patient_id";

    private static OfflineMessages instance;

    private Context appContext;

    private OfflineMessages(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One instance per application.
     */
    public static synchronized OfflineMessages getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new OfflineMessages(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_CHAT_REFERENCE + " TEXT, "
                + COL_MESSAGE_STRING + " TEXT, "
                + COL_DATE_TIME + " INTEGER, "
                + COL_MESSAGE_STATUS + " TEXT, "
                + COL_UNIQUE_MSG_ID + " TEXT, "
                + COL_MSG_FROM_STATUS + " TEXT, "
                + COL_MSG_TO_STATUS + " TEXT, "
                + COL_FIREBASE_KEY + " TEXT, "
                + COL_IS_OPEN + " TEXT, "
                + COL_DOCTOR_ID + " TEXT, "
                + COL_PATIENT_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Messages in the given send state, oldest first; an empty chat reference means every chat.
     */
    public ArrayList<OfflineMessageModel> get_undelievered_message_list(String chatRef, String messageStatus) {
        String selection;
        String[] args;
        if (chatRef == null || chatRef.length() == 0) {
            selection = COL_MESSAGE_STATUS + " = ?";
            args = new String[]{String.valueOf(messageStatus)};
        } else {
            selection = COL_MESSAGE_STATUS + " = ? AND " + COL_CHAT_REFERENCE + " = ?";
            args = new String[]{String.valueOf(messageStatus), chatRef};
        }
        Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args,
                null, null, COL_DATE_TIME + " ASC, " + COL_ID + " ASC");
        return readRows(cursor);
    }

    /**
     * A page of one chat's messages between the given doctor and patient ids, newest first.
     */
    public ArrayList<OfflineMessageModel> get_row_with_limit(String chatRef, int offset, int limit, String doctorId, String patientId) {
        Cursor cursor = getReadableDatabase().query(TABLE, null,
                COL_CHAT_REFERENCE + " = ? AND " + COL_DOCTOR_ID + " = ? AND " + COL_PATIENT_ID + " = ?",
                new String[]{String.valueOf(chatRef), String.valueOf(doctorId), String.valueOf(patientId)},
                null, null, COL_DATE_TIME + " DESC, " + COL_ID + " DESC", offset + "," + limit);
        return readRows(cursor);
    }

    public void updatemsgfromStatus(String msgFromStatus, String uniqueMsgId) {
        updateColumn(COL_MSG_FROM_STATUS, msgFromStatus, uniqueMsgId);
    }

    public void updatemsgStatus(String messageStatus, String uniqueMsgId) {
        updateColumn(COL_MESSAGE_STATUS, messageStatus, uniqueMsgId);
    }

    /**
     * Replaces the stored message JSON, which carries the send state too.
     */
    public void updateChatSendStatus(String messageJson, String uniqueMsgId) {
        updateColumn(COL_MESSAGE_STRING, messageJson, uniqueMsgId);
    }

    /**
     * Stores one chat message (its JSON) of a chat reference.
     */
    public void addMessage(String chatRef, String messageJson, long dateTime, String messageStatus, String uniqueMsgId,
                           String msgFromStatus, String msgToStatus, String firebaseKey, String isOpen,
                           String doctorId, String patientId) {
        ContentValues values = new ContentValues();
        values.put(COL_CHAT_REFERENCE, chatRef);
        values.put(COL_MESSAGE_STRING, messageJson);
        values.put(COL_DATE_TIME, dateTime);
        values.put(COL_MESSAGE_STATUS, messageStatus);
        values.put(COL_UNIQUE_MSG_ID, uniqueMsgId);
        values.put(COL_MSG_FROM_STATUS, msgFromStatus);
        values.put(COL_MSG_TO_STATUS, msgToStatus);
        values.put(COL_FIREBASE_KEY, firebaseKey);
        values.put(COL_IS_OPEN, isOpen);
        values.put(COL_DOCTOR_ID, doctorId);
        values.put(COL_PATIENT_ID, patientId);
        getWritableDatabase().insert(TABLE, null, values);
    }

    private void updateColumn(String column, String value, String uniqueMsgId) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        getWritableDatabase().update(TABLE, values, COL_UNIQUE_MSG_ID + " = ?",
                new String[]{String.valueOf(uniqueMsgId)});
    }

    private ArrayList<OfflineMessageModel> readRows(Cursor cursor) {
        ArrayList<OfflineMessageModel> list = new ArrayList<OfflineMessageModel>();
        try {
            while (cursor.moveToNext()) {
                OfflineMessageModel model = new OfflineMessageModel();
                model.setId(cursor.getInt(cursor.getColumnIndexOrThrow(COL_ID)));
                model.setChat_reference(cursor.getString(cursor.getColumnIndexOrThrow(COL_CHAT_REFERENCE)));
                model.setMessage_string(cursor.getString(cursor.getColumnIndexOrThrow(COL_MESSAGE_STRING)));
                int dateIndex = cursor.getColumnIndexOrThrow(COL_DATE_TIME);
                model.setDate_time(cursor.isNull(dateIndex) ? null : cursor.getLong(dateIndex));
                model.setMessage_status(cursor.getString(cursor.getColumnIndexOrThrow(COL_MESSAGE_STATUS)));
                model.setUnique_msg_id(cursor.getString(cursor.getColumnIndexOrThrow(COL_UNIQUE_MSG_ID)));
                model.setMsg_from_status(cursor.getString(cursor.getColumnIndexOrThrow(COL_MSG_FROM_STATUS)));
                model.setMsgToStatus(cursor.getString(cursor.getColumnIndexOrThrow(COL_MSG_TO_STATUS)));
                model.setFirebase_key(cursor.getString(cursor.getColumnIndexOrThrow(COL_FIREBASE_KEY)));
                model.setIsOpen(cursor.getString(cursor.getColumnIndexOrThrow(COL_IS_OPEN)));
                model.setDoctor_id(cursor.getString(cursor.getColumnIndexOrThrow(COL_DOCTOR_ID)));
                model.setPatient_id(cursor.getString(cursor.getColumnIndexOrThrow(COL_PATIENT_ID)));
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
