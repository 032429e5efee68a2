/*
 * Opens the "MyDB" SQLite database at version 2 and defines the contacts table with the same
 * schema as RigDatabase.RigDbOpenHelper. Constructing it does not touch the file; the table is
 * created on the first getReadableDatabase or getWritableDatabase call.
 */
package app.listeners;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public  class RigDbHelper extends SQLiteOpenHelper {
    public RigDbHelper(Context context) {
        super(context, "MyDB", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try {
            String createTable = "create table if not exists contacts (" +
                    "_id integer primary key autoincrement, " +
                    "api numeric not null, " +
                    "rig text not null, " +
                    "legalloc text not null, " +
                    "rigoperato text not null, " +
                    "wellname text not null, " +
                    "county text not null, " +
                    "fileno text not null, " +
                    " rigstatus text not null, " +
                    " futuredest text not null, " +
                    "startdate text not null, " +
                    "enddate text not null, " +
                    "long text not null, " +
                    "welloperat text not null, " +
                    "datecreate text not null, " +
                    "datemodifi text not null, " +
                    "scribe text not null, " +
                    "lat text not null " +
                    ");";
            db.execSQL(createTable);
        } catch (SQLException e) {
            // The exception is printed and not rethrown, so the database is still recorded as
            // version 2 without the table.
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.w("DBAdapter", "Upgrading database from version " + oldVersion +
                " to " + newVersion + ", which will destroy all old data");
        // An upgrade discards every row; onCreate then rebuilds the empty table.
        db.execSQL("DROP TABLE IF EXISTS contacts");
        onCreate(db);
    }
}
