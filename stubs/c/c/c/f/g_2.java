// Stand-in for the document store's snapshot of one document.
package c.c.c.f;

import java.util.Map;

public class g_2 {
    private final Map<String, Object> data;

    public g_2(Map<String, Object> data) {
        this.data = data;
    }

    /** Whether the document exists. */
    public boolean a() {
        return data != null;
    }

    public Map<String, Object> b() {
        return data;
    }

    public Object a(String field) {
        return data.get(field);
    }

    public <T> T a(String field, Class<T> type) {
        return type.cast(data.get(field));
    }
}
