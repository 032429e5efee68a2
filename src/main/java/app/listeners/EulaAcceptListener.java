/*
 * When the accept button is clicked, records acceptance through EulaActivity.acceptEula with
 * prefs. It then calls onAccepted if the activity implements EulaAcceptedCallback, and finishes
 * the activity.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.brivorix.rigfinderV2.EulaActivity;

// Listener for EULA accept event
public class EulaAcceptListener implements DialogInterface.OnClickListener {
    public final SharedPreferences prefs;
    public final Activity activity;

    public EulaAcceptListener(EulaActivity eulaActivity, SharedPreferences prefs, Activity activity) {
        this.prefs = prefs;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        EulaActivity.acceptEula(prefs);

        // If activity is an EulaAcceptedCallback, call onAccepted()
        if (activity instanceof EulaAcceptedCallback) {
            ((EulaAcceptedCallback) activity).onAccepted();
        }
        // Finishing comes after the callback, so onAccepted runs while the activity is still open.
        activity.finish();
    }
}
