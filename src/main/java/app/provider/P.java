package app.provider;

/** Tells the provider loader whether a ChannelProvider is available and how high its priority is. */
public final class P {

  public boolean isAvailable(Object provider) {
    return ((ChannelProvider) provider).isAvailable();
  }

  public int getPriority(Object provider) {
    return ((ChannelProvider) provider).getPriority();
  }
}
