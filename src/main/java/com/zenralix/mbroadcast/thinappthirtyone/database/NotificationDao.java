package com.zenralix.mbroadcast.thinappthirtyone.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenralix.mbroadcast.thinappthirtyone.firebase.Message;

/**
 * Keeps the post notifications (flag NEWPOST) received by push.
 */
public class NotificationDao extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "notifications.db";
    private static final int DATABASE_VERSION = 1;
    public static final String TABLE = "notifications";

    private static NotificationDao instance;
    private Context appContext;

    private NotificationDao(Context appContext) {
        super(appContext, DATABASE_NAME, null, DATABASE_VERSION);
        this.appContext = appContext;
    }

    public static synchronized NotificationDao getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new NotificationDao(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, message TEXT, "
                + "module_type TEXT, module_type_id INTEGER, channel_id INTEGER, flag TEXT, notification_date TEXT, "
                + "read_status INTEGER DEFAULT 0)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public void addNotification(Message msg) {
        ContentValues values = new ContentValues();
        values.put("title", msg.getTitle());
        values.put("message", msg.getMessage());
        values.put("module_type", msg.getModule_type());
        values.put("module_type_id", msg.getModule_type_id());
        values.put("channel_id", msg.getChannel_id());
        values.put("flag", msg.getFlag());
        values.put("notification_date", msg.getNotification_date());
        getWritableDatabase().insert(TABLE, null, values);
    }
}
