/*
 * Checks two things in the provider package: which class the static ChannelProvider.provider
 * holds, and how a d.a.a.d_2 treats a hand-written ChannelBuilder it wraps. For the wrapper, it
 * checks that four builder calls reach the delegate in order, that each returns the wrapper itself
 * for chaining, and that toString names the delegate.
 */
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
    public void eachBuilderCallReachesTheDelegate() {
        // Each delegate method appends a tag, so the list records both which calls arrived and
        // their order.
        List<String> calls = new ArrayList<>();
        ChannelBuilder delegate = new ChannelBuilder() {
            public ChannelBuilder a(Executor e) { calls.add("executor"); return this; }
            public ChannelBuilder b() { calls.add("b"); return this; }
            public ChannelBuilder a(long time, TimeUnit unit) { calls.add(time + " " + unit); return this; }
            public ChannelBuilder a(boolean enabled) { calls.add("enabled " + enabled); return this; }
            public String toString() { return "inner"; }
        };
        d.a.a.d_2 builder = new d.a.a.d_2(delegate);
        // Runnable::run is a minimal Executor, and assertSame shows the call returns the wrapper,
        // not the delegate.
        assertSame(builder, builder.a(Runnable::run));
        assertSame(builder, builder.b());
        assertSame(builder, builder.a(5, TimeUnit.SECONDS));
        assertSame(builder, builder.a(true));
        assertEquals(List.of("executor", "b", "5 SECONDS", "enabled true"), calls);
        assertEquals("d_2{delegate=inner}", builder.toString());
    }
}
