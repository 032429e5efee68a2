// Stand-in for the file storage's reference to one stored path.
package c.c.c.l;

import android.net.Uri;

public class d_2 {
    public final Uri a_5;
    public final a_2 b;

    public d_2(Uri uri, a_2 storage) {
        this.a_5 = uri;
        this.b = storage;
    }
}
