// Stand-in for the maps library's marker.
package c.c.a.a.i.b;

import com.google.android.gms.maps.model.LatLng;

public final class b_2 {
    public final LatLng position;
    public final String title;

    public b_2(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }
}
