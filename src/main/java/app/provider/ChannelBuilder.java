package app.provider;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** The builder whose calls ForwardingBuilder forwards to its delegate. */
public abstract class ChannelBuilder {

  public abstract ChannelBuilder a(Executor e);

  public abstract ChannelBuilder b();

  public abstract ChannelBuilder a(long time, TimeUnit unit);

  @Deprecated
  public abstract ChannelBuilder a(boolean enabled);
}
