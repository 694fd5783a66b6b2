package repository;

import android.content.ContentValues;
import android.database.DatabaseUtils;

import app.calllog.PendingCall;

import com.example.callbacksms.data.AppDatabase;

/**
 * The sent_messages DAO. Its methods block, so callers run them off the main thread.
 */
public final class PaymentRepository {
    private final AppDatabase database;

    public PaymentRepository(AppDatabase database) {
        this.database = database;
    }

    public final long insert(PendingCall call) {
        ContentValues values = new ContentValues();
        values.put("number", call.getNumber());
        values.put("type", call.getType());
        values.put("timestamp", call.getTimestamp());
        values.put("call_date", call.getCallDate());
        return database.getWritableDatabase().insertOrThrow("sent_messages", null, values);
    }

    // The type column holds the day key the send paths pass on.
    public final int countSentToday(String number, String dayKey) {
        return (int) DatabaseUtils.longForQuery(database.getWritableDatabase(),
                "SELECT COUNT(*) FROM sent_messages WHERE number = ? AND type = ?", new String[] {number, dayKey});
    }

    public final int countSentForCall(long callTime) {
        return (int) DatabaseUtils.longForQuery(database.getWritableDatabase(),
                "SELECT COUNT(*) FROM sent_messages WHERE call_date = ?", new String[] {String.valueOf(callTime)});
    }
}
