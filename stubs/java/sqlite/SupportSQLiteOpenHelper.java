// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper; its configuration travels in PurchaseManager's second constructor.
package sqlite;

import android.database.sqlite.SQLiteDatabase;

import app.billing2.PurchaseManager;

public interface SupportSQLiteOpenHelper {
    SQLiteDatabase getWritableDatabase();

    interface Factory {
        SupportSQLiteOpenHelper create(PurchaseManager configuration);
    }
}
