// Stand-in for the library's concrete forwarding builder: it forwards to the delegate a_5.
package d.a.a;

import app.provider.ForwardingBuilder;
import app.provider.ChannelBuilder;

public final class d_2 extends ForwardingBuilder<d_2> {
    public final ChannelBuilder a_5;

    public d_2(ChannelBuilder delegate) {
        this.a_5 = delegate;
    }
}
