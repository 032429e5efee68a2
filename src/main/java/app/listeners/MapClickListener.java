package app.listeners;

import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This class is the map click listener; it takes no action.
 *
 *********************************************************************************************************************/
public class MapClickListener implements c.c.a.a.i.b_2.c_2 {

    /**
     * Only the activity reference is held; the class declares no methods of its own.
     */
    public final RigFinderActivity2 activity;

    public MapClickListener(RigFinderActivity2 parent) {
        this.activity = parent;
    }
}
