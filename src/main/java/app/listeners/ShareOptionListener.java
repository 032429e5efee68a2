/*
 * Acts on the clicked item. Index 0 emails the activity's rigSelected, 1 sends a text and 2 adds
 * to the calendar. Any other index does nothing.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

public class ShareOptionListener implements DialogInterface.OnClickListener {
    public final RigFinderActivity2 activity;

    public ShareOptionListener(RigFinderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            RigFinderActivity2.emailRig(activity, "EMAIL", activity.rigSelected);
        } else {
            if (which == 1) {
                RigFinderActivity2.sendText(activity, "SMS");
            } else {
                if (which == 2) {
                    RigFinderActivity2.addToCalendar(activity, "CALENDAR");
                }
            }
        }
    }
}
