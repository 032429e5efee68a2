package app.listeners;

import android.content.Context;
import android.util.Log;

import c.c.a.a.m.c_2;
import c.c.a.a.m.g;
import c.c.c.f.g_2;

import com.brivorix.rigfinderV2.RigFinderActivity2;

// Compares the remote database version with the installed one and offers an update
public class DbVersionCheckListener implements c_2<g_2> {
    public final DatabaseUpdater updater;
    public final String stateCode;
    public final Context context;

    public DbVersionCheckListener(DatabaseUpdater updater, String stateCode, Context context) {
        this.updater = updater;
        this.stateCode = stateCode;
        this.context = context;
    }

    /**
     * Only a state code of "ND" is compared and can bring up the prompt; any other code only logs.
     */
    @Override
    public void a(g<g_2> task) {
        if (task.d()) {
            g_2 document = task.b();
            if (document.a()) {
                Log.d("Firebase", "DocumentSnapshot data: " + document.b());
                Log.d("Firebase", "DocumentSnapshot DataBaseVersion: " + document.a("DataBaseVersion"));
                if (stateCode.equals("ND")) {
                    // Retrieve dataBaseVersion_new_ND as long from the document; a missing or
                    // non-numeric version keeps the last one and is not compared
                    Object version = document.a("DataBaseVersion");
                    DatabaseUpdater.ndRemoteVersion = version instanceof Number ? ((Number) version).longValue() : DatabaseUpdater.ndRemoteVersion;
                    Log.d("Firebase", "dataBaseVersion_new_ND = " + DatabaseUpdater.ndRemoteVersion);
                    // Compare with current version stored in SharedPreferences
                    if (version instanceof Number && DatabaseUpdater.ndRemoteVersion > RigFinderActivity2.databasePrefs.getInt("DATABASE_VERSION_CURRENT", 0)) {
                        updater.showUpdatePrompt(context);
                    }
                }
            } else {
                Log.d("Firebase", "No such document");
            }
        } else {
            // Nothing is compared or shown on this path.
            Log.w("Firebase", "Get Document from Firesotre failed.", task.a());
        }
    }
}
