/*
 * Finishes the RigFinderActivity2 passed to the constructor when the dialog this listener is
 * attached to is cancelled, so a cancel ends the whole screen and not only the dialog.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This listener class handles dialog cancellations.
 *
 *********************************************************************************************************************/
public class CancelFinishListener implements DialogInterface.OnCancelListener {
    public final RigFinderActivity2 activity;

    public CancelFinishListener(RigFinderActivity2 parent) {
        this.activity = parent;
    }
	@Override
	public void onCancel(DialogInterface dialog) {
    	// Every cancellation ends the activity, whatever caused it.
    	activity.finish();
	}
}
