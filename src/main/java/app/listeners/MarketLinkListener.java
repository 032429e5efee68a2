/*
 * Handles a dialog button on RigFinderActivity2 in one of two modes fixed at construction. When
 * retry is true it calls showLoading and the screen stays open; otherwise it opens the store page
 * for this app with an ACTION_VIEW intent and finishes the activity.
 */
package app.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This listener class executes leaving Rigfinder, and entering the Market
 *
 *********************************************************************************************************************/
public class MarketLinkListener implements DialogInterface.OnClickListener {

    public final RigFinderActivity2 activity;
    public final boolean initialRetry;
    /**
     * Starts equal to initialRetry and stays writable; onClick checks only this field.
     */
    public boolean retry;

    public MarketLinkListener(RigFinderActivity2 parent,boolean result) {
        this.activity = parent;
        this.initialRetry = result;
        this.retry = this.initialRetry;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (retry) {
			RigFinderActivity2.showLoading(activity);
		} else {
	    	// The page address is built from getPackageName, so it follows whatever package the
	    	// app is installed under.
	    	Intent intent = new Intent(Intent.ACTION_VIEW,
	                Uri.parse("http://market.android.com/details?id=" + activity.getPackageName()));
			activity.startActivity(intent);
	    	// finish runs after startActivity, so the store view is launched before this screen
	    	// closes.
	    	activity.finish();
		}
	}
}
