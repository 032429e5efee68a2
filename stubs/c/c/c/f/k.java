// Stand-in for the cloud document store. A document is a properties file at
// <folder>/<collection>/<document>, where <folder> is the system property rigfinder.cloud; a
// value made of digits reads as a number. Nothing goes over the network.
package c.c.c.f;

import c.c.a.a.m.h;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class k {

    public static k c() {
        return new k();
    }

    /** The collection of that name. */
    public Reference a(String collection) {
        return new Reference(new File(System.getProperty("rigfinder.cloud", ""), collection));
    }

    public static final class Reference {
        private final File file;

        Reference(File file) {
            this.file = file;
        }

        /** The document of that name in this collection. */
        public Reference a(String document) {
            return new Reference(new File(file, document));
        }

        /** Reads the document; a missing one gives a snapshot that does not exist. */
        public c.c.a.a.m.g<g_2> a() {
            h<g_2> source = new h<>();
            if (!file.isFile()) {
                source.setResult(new g_2(null));
                return source.a;
            }
            try (Reader reader = new FileReader(file)) {
                Properties properties = new Properties();
                properties.load(reader);
                Map<String, Object> data = new HashMap<>();
                for (String name : properties.stringPropertyNames()) {
                    String value = properties.getProperty(name).trim();
                    data.put(name, value.matches("-?\\d+") ? (Object) Long.valueOf(value) : value);
                }
                source.setResult(new g_2(data));
            } catch (IOException | NumberFormatException e) {
                source.setException(e);
            }
            return source.a;
        }
    }
}
