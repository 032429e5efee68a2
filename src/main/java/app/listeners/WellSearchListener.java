/*
 * Maps items 0 to 3 to RIG, API, WELLNAME and OPERATOR, and any other index to None. It then opens
 * the activity's field selection with that value.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

public class WellSearchListener implements DialogInterface.OnClickListener {
    public final RigFinderActivity2 activity;

    public WellSearchListener(RigFinderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String field = (which == 0 ? "RIG" :
                (which == 1 ? "API" :
                        (which == 2 ? "WELLNAME" :
                                (which == 3 ? "OPERATOR" : "None"))));
        RigFinderActivity2.openFieldSelection(activity, field);
    }
}
