package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.EulaActivity;

// Passes the activity to EulaActivity when the dialog button is clicked
public class EulaSaveListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    /**
     * The first argument is not kept.
     */
    public EulaSaveListener(EulaActivity eulaActivity, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A click refuses the EULA for the given activity.
        EulaActivity.refuseEula(activity);
    }
}
