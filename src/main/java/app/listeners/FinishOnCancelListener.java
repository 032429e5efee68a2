/*
 * Finishes the given activity when its dialog is cancelled, for example by back, rather than
 * closed by a button click.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

public class FinishOnCancelListener implements DialogInterface.OnCancelListener {
    public final Activity activity;

    public FinishOnCancelListener(RigFinderActivity2 rigFinderActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
