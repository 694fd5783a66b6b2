// Stand-in for Room's open delegate: creates the schema, and on a version change drops and recreates it.
package room;

import android.database.sqlite.SQLiteDatabase;

import listeners.PurchaseCallback;

public final class OpenDelegate extends PurchaseCallback {
    private final SchemaDelegate schema;

    public OpenDelegate(DatabaseConfiguration configuration, SchemaDelegate schema) {
        super(schema.version);
        this.schema = schema;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        schema.createAllTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        schema.dropAllTables(db);
        schema.createAllTables(db);
    }
}
