/*
 * Hides the indeterminate progress indicator of LVLActivity when run, without opening any dialog,
 * unlike ProgressDialogRunnable.
 */
package app.listeners;

import com.brivorix.rigfinderV2.LVLActivity;

/**********************************************************************************************************************
 * This runnable class manages the hiding of the progress bar.
 *
 *********************************************************************************************************************/
public class ProgressHideRunnable implements Runnable {
    public final LVLActivity activity;

    public ProgressHideRunnable(LVLActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
		// Only visibility changes here; the result fields and dialogs are left as they are.
		activity.setProgressBarIndeterminateVisibility(false);
	}

}
