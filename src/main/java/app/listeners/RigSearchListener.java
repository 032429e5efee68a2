/*
 * Maps the clicked item to a sort field, 0 to RIG, 1 to API and any other index to None, and opens
 * the activity's dropdown list with it.
 */
package app.listeners;

import android.content.DialogInterface;

import com.brivorix.rigfinderV2.RigFinderActivity2;

public class RigSearchListener implements DialogInterface.OnClickListener {
    public final RigFinderActivity2 activity;

    public RigSearchListener(RigFinderActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String sortField = (which == 0 ? "RIG" :
                (which == 1 ? "API" : "None"));
        RigFinderActivity2.openDropdownList(activity, sortField);
    }
}
