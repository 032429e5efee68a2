// Stand-in for the library's toString helper: it hands on to Guava's ToStringHelper.
package c.c.b.a;

import com.google.common.base.MoreObjects;

public final class f {
    private final MoreObjects.ToStringHelper helper;

    public f(Object self) {
        helper = MoreObjects.toStringHelper(self);
    }

    public f a(String name, Object value) {
        helper.add(name, value);
        return this;
    }

    @Override
    public String toString() {
        return helper.toString();
    }
}
