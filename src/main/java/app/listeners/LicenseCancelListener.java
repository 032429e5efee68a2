/*
 * Handles cancelling the licensing dialog of LVLActivity. It stores LVL_REJECT as the result code,
 * places it on resultIntent under code_lvl, returns RESULT_OK and finishes, which is the same
 * outcome a click gives through LicenseRejectListener.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.LVLActivity;

/**********************************************************************************************************************
 * This listener class records the result for pirated app dialog rejection as default.
 *
 *********************************************************************************************************************/
public class LicenseCancelListener implements DialogInterface.OnCancelListener {
    public final LVLActivity activity;

    public LicenseCancelListener(LVLActivity parent) {
        this.activity = parent;
    }

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.resultCode = "LVL_REJECT";
		activity.resultIntent.putExtra("code_lvl", activity.resultCode);
		// RESULT_OK is sent even for a rejection, so callers tell outcomes apart only by code_lvl.
		activity.setResult(Activity.RESULT_OK, activity.resultIntent);
		activity.finish();
	}
}
