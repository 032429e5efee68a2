/*
 * Handles a licensing dialog button in one of two modes. With retry true it runs
 * LVLActivity.checkLicense again and leaves the activity open; with retry false it returns
 * LVL_ATTEMPT_PURCHASE under code_lvl with RESULT_OK and finishes.
 */
package app.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.brivorix.rigfinderV2.LVLActivity;

/**********************************************************************************************************************
 * This listener class manages the retry of the licensing check.
 *
 *********************************************************************************************************************/
public class LicenseRetryListener implements DialogInterface.OnClickListener {

    public final LVLActivity activity;
    /**
     * initialRetry keeps the value passed in, while retry starts as a copy of it, stays writable,
     * and is the only field onClick reads.
     */
    public final boolean initialRetry;
    public boolean retry;

    public LicenseRetryListener(LVLActivity parent,boolean initialRetry) {
        this.activity = parent;
        this.initialRetry = initialRetry;
        this.retry = this.initialRetry;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
				if (retry) {
					LVLActivity.checkLicense(activity);
				} else {
					// As in the reject listeners, the outcome travels in code_lvl and the result
					// code stays RESULT_OK.
					activity.resultCode = "LVL_ATTEMPT_PURCHASE";
					activity.resultIntent.putExtra("code_lvl", activity.resultCode);
					activity.setResult(Activity.RESULT_OK, activity.resultIntent);
					activity.finish();
				}
		}
}
