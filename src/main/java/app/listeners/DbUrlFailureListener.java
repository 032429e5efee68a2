package app.listeners;

import android.util.Log;

import c.c.a.a.m.d_2;

// Logs a failed download URL lookup
public class DbUrlFailureListener implements d_2 {

    public DbUrlFailureListener(DatabaseUpdater updater) {
    }

    /**
     * Only logs; the exception is dropped and no download starts.
     */
    @Override
    public void a(Exception e) {
        Log.d("Firebase", "getDbUrl: onFailure");
    }
}
