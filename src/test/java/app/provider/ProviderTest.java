package app.provider;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ProviderTest {

    @Test
    public void theProviderIsTheFirstAvailableCandidate() {
        assertEquals(d.a.c.q.class, ChannelProvider.provider.getClass());
    }

    @Test
    public void theLoaderKeepsAvailableProvidersByPriority() {
        List<Class<?>> candidates = List.of(d.a.c.q.class, Low.class, Off.class, High.class);
        List<?> loaded = a.b.j.a.C.a(ChannelProvider.class, candidates, null, new P());
        assertEquals(3, loaded.size());
        assertEquals(High.class, loaded.get(0).getClass());
        assertEquals(Low.class, loaded.get(2).getClass());
    }

    @Test
    public void eachBuilderCallReachesTheDelegate() {
        List<String> calls = new ArrayList<>();
        O delegate = new O() {
            public O a(Executor e) { calls.add("executor"); return this; }
            public O b() { calls.add("b"); return this; }
            public O a(long time, TimeUnit unit) { calls.add(time + " " + unit); return this; }
            public O a(boolean enabled) { calls.add("enabled " + enabled); return this; }
            public String toString() { return "inner"; }
        };
        d.a.a.d_2 builder = new d.a.a.d_2(delegate);
        assertSame(builder, builder.a(Runnable::run));
        assertSame(builder, builder.b());
        assertSame(builder, builder.a(5, TimeUnit.SECONDS));
        assertSame(builder, builder.a(true));
        assertEquals(List.of("executor", "b", "5 SECONDS", "enabled true"), calls);
        assertEquals("d_2{delegate=inner}", builder.toString());
    }

    public static class Low extends ChannelProvider {
        public boolean isAvailable() { return true; }
        public int getPriority() { return 1; }
    }

    public static class High extends Low {
        public int getPriority() { return 9; }
    }

    public static class Off extends High {
        public boolean isAvailable() { return false; }
    }
}
