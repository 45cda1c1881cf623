package com.zenralix.mbroadcast.thinappthirtyone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenralix.mbroadcast.thinappthirtyone.datamodels.ChatModel;

/**
 * The notifications the app has received, with their read state. Chat rows are found by their
 * chat reference (transaction id); document rows (DOCUMENT and SHARE_DRIVE modules) by their
 * module id under the category "DOCUMENT".
 */
public class ChatDao extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "chat_notifications.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE = "notifications";
    private static final String COL_ID = "id";
    private static final String COL_TRANSACTION_ID = "transaction_id";
    private static final String COL_POST_VISIT_ID = "post_visit_id";
    private static final String COL_CHAT_NOTIFICATION_ID = "chat_notification_id";
    private static final String COL_MODULE_TYPE = "module_type";
    private static final String COL_CATEGORY = "category";
    private static final String COL_MODULE_TYPE_ID = "module_type_id";
    private static final String COL_MODULE_TITLE = "module_title";
    private static final String COL_MODULE_DESCRIPTION = "module_description";
    private static final String COL_FLAG = "flag";
    private static final String COL_NOTIFICATION_DATE = "notification_date";
    private static final String COL_APP_ID = "app_id";
    private static final String COL_READ_STATUS = "read_status";

    private static final String CATEGORY_DOCUMENT = "DOCUMENT";

    private static ChatDao instance;

    private Context appContext;

    private ChatDao(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    /**
     * One instance per application.
     */
    public static synchronized ChatDao getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new ChatDao(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COL_TRANSACTION_ID + " TEXT, "
                + COL_POST_VISIT_ID + " TEXT, "
                + COL_CHAT_NOTIFICATION_ID + " INTEGER, "
                + COL_MODULE_TYPE + " TEXT, "
                + COL_CATEGORY + " TEXT, "
                + COL_MODULE_TYPE_ID + " INTEGER, "
                + COL_MODULE_TITLE + " TEXT, "
                + COL_MODULE_DESCRIPTION + " TEXT, "
                + COL_FLAG + " TEXT, "
                + COL_NOTIFICATION_DATE + " TEXT, "
                + COL_APP_ID + " INTEGER, "
                + COL_READ_STATUS + " INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    /**
     * Stores a received notification as unread.
     */
    public void addNotification(ChatModel model) {
        String moduleType = model.getModule_type();
        ContentValues values = new ContentValues();
        values.put(COL_TRANSACTION_ID, model.getTransaction_id());
        values.put(COL_POST_VISIT_ID, model.getPost_visit_id());
        values.put(COL_CHAT_NOTIFICATION_ID, model.getChat_notification_id());
        values.put(COL_MODULE_TYPE, moduleType);
        if ("DOCUMENT".equalsIgnoreCase(moduleType) || "SHARE_DRIVE".equalsIgnoreCase(moduleType)) {
            values.put(COL_CATEGORY, CATEGORY_DOCUMENT);
        } else {
            values.put(COL_CATEGORY, moduleType);
        }
        values.put(COL_MODULE_TYPE_ID, model.getModule_type_id());
        values.put(COL_MODULE_TITLE, model.getModule_title());
        values.put(COL_MODULE_DESCRIPTION, model.getModule_description());
        values.put(COL_FLAG, model.getFlag());
        values.put(COL_NOTIFICATION_DATE, model.getNotification_date());
        values.put(COL_APP_ID, model.getApp_id());
        values.put(COL_READ_STATUS, 0);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /**
     * Number of unread notifications of every kind.
     */
    public int getTotalCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE,
                COL_READ_STATUS + " = 0");
    }

    /**
     * Whether any notification of this chat reference has been stored.
     */
    public boolean is_chatref_exist(String chatRef) {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE,
                COL_TRANSACTION_ID + " = ?", new String[]{String.valueOf(chatRef)}) > 0;
    }

    /**
     * The notification id stored with the latest notification of this chat, 0 when none.
     */
    public int get_chat_notification_id(String chatRef) {
        Cursor cursor = getReadableDatabase().query(TABLE, new String[]{COL_CHAT_NOTIFICATION_ID},
                COL_TRANSACTION_ID + " = ?", new String[]{String.valueOf(chatRef)},
                null, null, COL_ID + " DESC", "1");
        try {
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Number of unread notifications of this chat reference.
     */
    public int getUnReadCount(String chatRef) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE,
                COL_TRANSACTION_ID + " = ? AND " + COL_READ_STATUS + " = 0",
                new String[]{String.valueOf(chatRef)});
    }

    /**
     * Number of unread document notifications of this folder or file id.
     */
    public int getDocumentUnReadCount(int id) {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE,
                COL_CATEGORY + " = ? AND " + COL_MODULE_TYPE_ID + " = ? AND " + COL_READ_STATUS + " = 0",
                new String[]{CATEGORY_DOCUMENT, String.valueOf(id)});
    }

    /**
     * Sets the read state (1 = read) of every notification of this id in the category.
     */
    public void updateDocumentReadStatus(int readStatus, int id, String category) {
        ContentValues values = new ContentValues();
        values.put(COL_READ_STATUS, readStatus);
        getWritableDatabase().update(TABLE, values,
                COL_CATEGORY + " = ? AND " + COL_MODULE_TYPE_ID + " = ?",
                new String[]{String.valueOf(category), String.valueOf(id)});
    }
}
