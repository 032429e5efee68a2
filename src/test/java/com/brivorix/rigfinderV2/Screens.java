package com.brivorix.rigfinderV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.listeners.RigDatabase;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Test helpers: launching screens, answering dialogs and results, and a rig database. */
final class Screens {

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        idle();
    }

    static void pick(int item) {
        shadowOf(dialog()).clickOnItem(item);
        idle();
    }

    /** Launches the activity that main started for result last. */
    static <T extends Activity> T follow(Activity main, Class<T> type) {
        Intent intent = shadowOf(main).peekNextStartedActivityForResult().intent;
        return launch(type, intent);
    }

    /** Hands the child's result to main, as the system does when the child finishes. */
    static void answer(Activity main, Activity child) {
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    /** Stores rigs in MyDB; each row is rig, api, well name, well operator, latitude, longitude. */
    static void rigs(Context context, String[]... rows) {
        RigDatabase db = new RigDatabase(context).open();
        for (String[] row : rows) {
            ContentValues values = new ContentValues();
            for (String column : new String[]{"legalloc", "rigoperato", "county", "fileno", "rigstatus", "futuredest",
                    "startdate", "enddate", "datecreate", "datemodifi", "scribe"}) {
                values.put(column, column + " of " + row[0]);
            }
            values.put("rig", row[0]);
            values.put("api", row[1]);
            values.put("wellname", row[2]);
            values.put("welloperat", row[3]);
            values.put("lat", row[4]);
            values.put("long", row[5]);
            db.db.insert("contacts", null, values);
        }
        db.helper.close();
    }
}
