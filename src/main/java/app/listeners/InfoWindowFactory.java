package app.listeners;

import android.view.View;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This class is the marker info window adapter; it supplies no custom window.
 *
 *********************************************************************************************************************/
public class InfoWindowFactory implements c.c.a.a.i.b_2.a_2 {
    public final RigFinderActivity2 activity;

    public InfoWindowFactory(RigFinderActivity2 parent) {
        this.activity = parent;
    }
    /**
     * The marker argument is not read, and every call returns null.
     */
    public View a(c.c.a.a.i.b.b_2 marker) {
        return null;
    }
}
