// Stand-in for the cloud file storage. Its bucket is the folder that the system property
// rigfinder.cloud names, and a stored file's download URL is the base in rigfinder.cloud.url
// (an http server on this machine) followed by the file's path.
package c.c.c.l;

import java.io.File;

public class a_2 {
    /** The bucket's name: the folder's name, empty when no folder is set. */
    public final String c_4;
    final File folder;
    final String baseUrl;

    a_2(String folder, String baseUrl) {
        this.folder = new File(folder);
        this.c_4 = folder.isEmpty() ? "" : this.folder.getName();
        this.baseUrl = baseUrl;
    }

    public static a_2 a() {
        return new a_2(System.getProperty("rigfinder.cloud", ""),
                System.getProperty("rigfinder.cloud.url", "http://localhost:8080"));
    }
}
