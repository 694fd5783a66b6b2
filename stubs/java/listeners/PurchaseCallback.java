// Stand-in for SupportSQLiteOpenHelper.Callback under the name the code calls: the database's open callback (no billing meaning).
package listeners;

import android.database.sqlite.SQLiteDatabase;

public abstract class PurchaseCallback {
    public final int version;

    protected PurchaseCallback(int version) {
        this.version = version;
    }

    public abstract void onCreate(SQLiteDatabase db);

    public abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    public void onOpen(SQLiteDatabase db) {
    }
}
