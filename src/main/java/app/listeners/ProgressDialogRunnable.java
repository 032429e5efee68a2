/*
 * Stops the indeterminate progress indicator of LVLActivity and opens one of two managed dialogs,
 * chosen by the flag given at construction. As a Runnable it can be handed to code that runs it
 * later.
 */
package app.listeners;

import com.brivorix.rigfinderV2.LVLActivity;

/**********************************************************************************************************************
 * This runnable class hides the progress bar and shows the result dialog.
 *
 *********************************************************************************************************************/
public class ProgressDialogRunnable implements Runnable {
    public final LVLActivity activity;
    public final boolean showError;

    public ProgressDialogRunnable(LVLActivity parent,boolean result) {
        this.activity = parent;
        this.showError = result;
    }

    @Override
    public void run() {
		activity.setProgressBarIndeterminateVisibility(false);
		// When showError is true dialog id 1 opens, and when it is false id 0 opens; these ids
		// must match the ones the activity builds its dialogs for.
		activity.showDialog(showError ? 1 : 0);
	}

}
