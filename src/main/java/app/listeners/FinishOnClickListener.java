/*
 * Finishes the given activity on any button click of its dialog; which is ignored, so every button
 * acts the same.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

public class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public FinishOnClickListener(RigFinderActivity2 rigFinderActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
