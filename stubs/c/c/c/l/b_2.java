// Stand-in for the file storage's download-URL lookup: a stored file answers its http URL, a
// missing one fails.
package c.c.c.l;

import android.net.Uri;

import c.c.a.a.m.h;

import java.io.File;
import java.io.FileNotFoundException;

public class b_2 implements Runnable {
    private final d_2 reference;
    private final h<Uri> source;

    public b_2(d_2 reference, h<Uri> source) {
        this.reference = reference;
        this.source = source;
    }

    @Override
    public void run() {
        String path = reference.a_5.getEncodedPath();
        if (new File(reference.b.folder, Uri.decode(path)).isFile()) {
            source.setResult(Uri.parse(reference.b.baseUrl + path));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + path));
        }
    }
}
