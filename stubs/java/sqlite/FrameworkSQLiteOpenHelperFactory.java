// Stand-in for androidx.sqlite's FrameworkSQLiteOpenHelperFactory: a framework SQLiteOpenHelper driven by the open callback.
package sqlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.billing2.PurchaseManager;

import listeners.PurchaseCallback;

public final class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(PurchaseManager configuration) {
        // PurchaseManager's second constructor keeps the context, file name and callback in these fields.
        Context context = (Context) configuration.purchaseHandler;
        String name = (String) configuration.errorHandler;
        PurchaseCallback callback = (PurchaseCallback) configuration.billingClient;
        SQLiteOpenHelper helper = new SQLiteOpenHelper(context, name, null, callback.version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                callback.onCreate(db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                callback.onUpgrade(db, oldVersion, newVersion);
            }

            @Override
            public void onOpen(SQLiteDatabase db) {
                callback.onOpen(db);
            }
        };
        // The returned helper offers only getWritableDatabase, unlike androidx's, which also has
        // readable access, close and the database name.
        return helper::getWritableDatabase;
    }
}
