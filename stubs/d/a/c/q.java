// Stand-in for the library's channel provider, the first candidate that ChannelProvider names.
package d.a.c;

import app.provider.ChannelProvider;

public final class q extends ChannelProvider {
    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public int getPriority() {
        return 5;
    }
}
