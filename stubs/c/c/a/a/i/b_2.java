// Stand-in for the map: it keeps the camera, the map type, the markers and the listeners, and
// draws nothing.
package c.c.a.a.i;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    /** Supplies a marker's info window. */
    public interface a_2 {
        View a(c.c.a.a.i.b.b_2 marker);
    }

    /** Hears clicks on the map. */
    public interface c_2 {
    }

    public CameraUpdate camera;
    public int mapType = MAP_TYPE_NORMAL;
    public final List<c.c.a.a.i.b.b_2> markers = new ArrayList<>();
    public a_2 infoWindowAdapter;
    public c_2 clickListener;

    /** Moves the camera. */
    public void a(CameraUpdate update) {
        camera = update;
    }

    public c.c.a.a.i.b.b_2 addMarker(LatLng position, String title) {
        c.c.a.a.i.b.b_2 marker = new c.c.a.a.i.b.b_2(position, title);
        markers.add(marker);
        return marker;
    }

    public void clear() {
        markers.clear();
    }
}
