// Stand-in for the libraries' static helpers that the app calls: argument checks, storage path
// helpers and the camera move.
package a.b.j.a;

import c.c.a.a.i.CameraUpdate;

import com.google.android.gms.maps.model.LatLng;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public final class C {

    /** Throws NullPointerException with the message when the reference is null. */
    public static <T> T a(T reference, String message) {
        if (reference == null) {
            throw new NullPointerException(message);
        }
        return reference;
    }

    /** Throws IllegalArgumentException with the message when the check fails. */
    public static void a(boolean check, String message) {
        if (!check) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Normalizes a storage path: no empty segments, no leading or trailing slash. */
    public static String h(String path) {
        StringBuilder normalized = new StringBuilder();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                normalized.append(normalized.length() == 0 ? "" : "/").append(segment);
            }
        }
        return normalized.toString();
    }

    /** Percent-encodes each segment of a storage path and keeps the slashes. */
    public static String j(String path) throws UnsupportedEncodingException {
        StringBuilder encoded = new StringBuilder();
        for (String segment : path.split("/", -1)) {
            encoded.append(encoded.length() == 0 ? "" : "/")
                    .append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        }
        return encoded.toString();
    }

    /** A camera move to the target at the zoom. */
    public static CameraUpdate a(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom);
    }
}
