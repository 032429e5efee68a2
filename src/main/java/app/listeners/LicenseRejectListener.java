/*
 * Handles a button click on the licensing dialog of LVLActivity by recording LVL_REJECT in
 * resultCode and in resultIntent under code_lvl, then ending the activity with RESULT_OK.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.LVLActivity;

/**********************************************************************************************************************
 * This listener class records the result for pirated app dialog rejection action.
 *
 *********************************************************************************************************************/
public class LicenseRejectListener implements DialogInterface.OnClickListener {
    public final LVLActivity activity;

    public LicenseRejectListener(LVLActivity parent) {
        this.activity = parent;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// resultCode is set before putExtra, so the field and the extra carry the same value.
		activity.resultCode = "LVL_REJECT";
		activity.resultIntent.putExtra("code_lvl", activity.resultCode);
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		// finish comes after setResult, so the caller receives this intent when the activity
		// closes.
		activity.finish();
	}
}
