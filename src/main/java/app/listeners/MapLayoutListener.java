package app.listeners;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewTreeObserver;

import com.google.android.gms.maps.model.LatLng;
import com.brivorix.rigfinderV2.RigFinderActivity2;

/**********************************************************************************************************************
 * This class runs after the map is laid out to move the camera into place.
 *
 *********************************************************************************************************************/
public class MapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final RigFinderActivity2 activity;
    public final View view;

    public MapLayoutListener(RigFinderActivity2 parent, View view) {
        this.activity = parent;
        this.view = view;
    }

    @SuppressLint("NewApi")
	@Override
    public void onGlobalLayout() {
		// Global layout fires repeatedly, so the listener removes itself first and the camera
		// moves at most once.
		view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		// Any cameraFit other than 0 leaves the camera where it is; the fixed target and 8.0F
		// apply only at 0.
		if (activity.cameraFit == 0) {
			// Set the map's camera position to point to North Dakota
			LatLng target = new LatLng(47.90629809,-103.07257082);
			RigFinderActivity2.getMap(activity).a(a.b.j.a.C.a(target, 8.0F));
		}
	}

}
