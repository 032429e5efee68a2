/*
 * Built by fetchDbUrl with the context, state code and local file name, so the URL it later
 * receives reaches startDownload with those same values.
 */
package app.listeners;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import c.c.a.a.m.e_2;

// Receives the download URL and starts the download
public class DbUrlSuccessListener implements e_2 {
    public final DatabaseUpdater updater;
    public final Context context;
    public final String stateCode;
    public final String fileName;

    public DbUrlSuccessListener(DatabaseUpdater updater, Context context, String stateCode, String fileName) {
        this.updater = updater;
        this.context = context;
        this.stateCode = stateCode;
        this.fileName = fileName;
    }

    @Override
    public void a(Object result) {
        // The result is cast to Uri, so a result of any other type throws ClassCastException.
        Uri uri = (Uri) result;
        Log.d("Firebase", "getDbUrl: onSuccess: uri = " + uri.toString());
        Log.d("Firebase", "getDbUrl: onSuccess: uri = " + uri);
        // startDownload queues the file only when stateCode is one of its eight known codes.
        updater.startDownload(context, stateCode, uri.toString(), fileName);
    }
}
