/*
 * Finishes the RigFinderActivity2 passed to the constructor when any button of the dialog this
 * listener is attached to is clicked.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This listener class handles dialog clicks to leave.
 *
 *********************************************************************************************************************/
public class ClickFinishListener implements DialogInterface.OnClickListener {
    public final RigFinderActivity2 activity;

    public ClickFinishListener(RigFinderActivity2 parent) {
        this.activity = parent;
    }
	@Override
	public void onClick(DialogInterface dialog, int which) {
    	// The value of which is never checked, so one instance can serve every button and each of
    	// them closes the screen.
    	activity.finish();
	}
}
