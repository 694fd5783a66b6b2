// Stand-in for Room's generated schema delegate: the schema version and how to create and drop its tables.
package room;

import android.database.sqlite.SQLiteDatabase;

public abstract class SchemaDelegate {
    public final int version;

    protected SchemaDelegate(int version) {
        this.version = version;
    }

    public abstract void createAllTables(SQLiteDatabase db);

    public abstract void dropAllTables(SQLiteDatabase db);
}
