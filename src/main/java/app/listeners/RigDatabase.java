/*
 * Reads rows of the contacts table in the "MyDB" SQLite database as RigRecord objects. The
 * constructor only creates RigDbOpenHelper, and open() must run before getCount, queryContacts or
 * getRecord, because db is null until then. getCount closes db, so open() is needed again before
 * the next read. getRecord picks a sort, runs queryContacts, moves to one row and copies 13 of its
 * 18 columns.
 */
package app.listeners;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Access to the contacts table of the rig database.
 * Defines an inner static class RigDbOpenHelper that extends SQLiteOpenHelper.
 */
public class RigDatabase {
    /**
     * Shares the "MyDB" name, version 2 and schema with RigDbHelper, so both helpers work on the
     * same file and table.
     */
    public RigDbOpenHelper helper;
    /**
     * Set by open(). Once getCount closes it, queries on it throw IllegalStateException until
     * open() runs again.
     */
    public SQLiteDatabase db;
    public final Context context;

    /**
     * Constructor.
     * Creates the inner RigDbOpenHelper.
     */
    public RigDatabase(Context context) {
        this.context = context;
        helper = new RigDbOpenHelper(context);
    }

    /**
     * Returns the number of contacts (rows) in the database and closes it.
     */
    public long getCount() {
        // queryNumEntries runs a row count on contacts; an empty table gives 0.
        long count = DatabaseUtils.queryNumEntries(db, "contacts");
        db.close();
        return count;
    }

    /**
     * Returns all rows with 18 columns in a fixed order, _id at index 0 through lat at index 17,
     * sorted ascending by the chosen column. Matching uses ==, so only interned literals such as
     * those getRecord passes select a branch; an equal string built at runtime, or null, sorts by
     * rig. The caller must close the cursor.
     */
    public Cursor queryContacts(String sortField) {
        if (sortField == "RIG") {
            return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                    null, null, null, null, "rig");
        } else
            if (sortField == "API") {
                return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                        null, null, null, null, "api");
            } else if (sortField == "WELLNAME") {
                return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                        null, null, null, null, "wellname");
            } else if (sortField == "OPERATOR") {
                return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                        null, null, null, null, "welloperat");
            } else if (sortField == "STATUS") {
                return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                        null, null, null, null, "rigstatus");
            } else if (sortField == "COUNTY") {
                return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                        null, null, null, null, "county");
            } else {
            return db.query("contacts", new String[]{"_id", "api", "rig", "legalloc", "rigoperato", "wellname", "county", "fileno", "rigstatus", "futuredest", "startdate", "enddate", "long", "welloperat", "datecreate", "datemodifi", "scribe", "lat"},
                    null, null, null, null, "rig");
        }
    }

    /**
     * current_row is a 0-based position in the sorted result and should be below the row count. A
     * new cursor is built on every call and closed before it returns.
     */
    public RigRecord getRecord(int current_row, String sort) {
        RigRecord rigRecord = new RigRecord();
        Cursor c;
        // RIG, API, WELLNAME, OPERATOR, STATUS and COUNTY are passed on; anything else sorts by rig.
        if (sort == "RIG") {
            c = queryContacts("RIG");
        } else if (sort == "API") {
                c = queryContacts("API");
        } else if (sort == "WELLNAME") {
                c = queryContacts("WELLNAME");
        } else if (sort == "OPERATOR") {
                c = queryContacts("OPERATOR");
        } else if (sort == "STATUS") {
                c = queryContacts("STATUS");
        } else if (sort == "COUNTY") {
                c = queryContacts("COUNTY");
        } else {
            c = queryContacts("RIG");
        }
        // The result of moveToPosition is ignored. A row outside 0 to count - 1 leaves the cursor
        // off the data, so the getString calls below throw CursorIndexOutOfBoundsException; for
        // example, row 5 of a 5-row table fails.
        c.moveToPosition(current_row);

        // Indexes follow the column array in queryContacts, so 13 is welloperat and 17 is lat.
        // fileno, futuredest, datecreate, datemodifi and scribe are not copied.
        rigRecord.rowId = c.getString(0);
        rigRecord.api = c.getString(1);
        rigRecord.rigOperator = c.getString(4);
        rigRecord.rig = c.getString(2);
        rigRecord.wellOperator = c.getString(13);
        rigRecord.wellName = c.getString(5);
        rigRecord.county = c.getString(6);
        rigRecord.legalLocation = c.getString(3);
        rigRecord.rigStatus = c.getString(8);
        rigRecord.startDate = c.getString(10);
        rigRecord.endDate = c.getString(11);
        rigRecord.longitude = c.getString(12);
        rigRecord.latitude = c.getString(17);
        // No cursor stays open between calls, so each call reruns the full sorted query; reading n
        // rows this way runs n queries.
        c.close();
        return rigRecord;
    }

    /**
     * Opens the database.
     * @return this RigDatabase
     * @throws SQLException if the database could be neither opened or created.
     */
    public RigDatabase open() throws SQLException {
        // getWritableDatabase creates the file and calls onCreate on first use, or calls onUpgrade
        // when the stored version is below 2. A stored version above 2 makes SQLiteOpenHelper's
        // default onDowngrade throw.
        db = helper.getWritableDatabase();
        return this;
    }

    // In onUpgrade() the table is dropped and created again.
    public static class RigDbOpenHelper extends SQLiteOpenHelper {
        public RigDbOpenHelper(Context context) {
            super(context, "MyDB", null, 2);

        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // Every column is NOT NULL, so an insert that leaves one out fails. "if not
                // exists" keeps this statement from failing when the table is already there.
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
                e.printStackTrace();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.w("DBAdapter_Rigs_ND", "Upgrading database from version "
                    + oldVersion + " to " + newVersion
                    + ", which will destroy all old data");
            // Dropping the table deletes every stored row before onCreate rebuilds it empty, so an
            // upgrade from version 1 to 2 loses all data.
            db.execSQL("DROP TABLE IF EXISTS contacts");
            onCreate(db);
        }
    }
}
