package com.example.callbacksms.data;

import android.database.sqlite.SQLiteDatabase;

import room.SchemaDelegate;

/**
 * Version 1 schema: one sent_messages row per callback sent, looked up by number and day key or by
 * call date.
 */
final class SentMessagesSchema extends SchemaDelegate {
    SentMessagesSchema(AppDatabase database) {
        super(1);
    }

    @Override // room.SchemaDelegate
    public final void createAllTables(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sent_messages (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, number TEXT NOT NULL, type TEXT NOT NULL, timestamp INTEGER NOT NULL, call_date INTEGER NOT NULL)");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_sent_messages_number_type ON sent_messages (number, type)");
        db.execSQL("CREATE INDEX IF NOT EXISTS index_sent_messages_call_date ON sent_messages (call_date)");
    }

    @Override // room.SchemaDelegate
    public final void dropAllTables(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS sent_messages");
    }
}
