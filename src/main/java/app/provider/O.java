package app.provider;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/** The builder whose calls ForwardingBuilder forwards to its delegate. */
public abstract class O {

  public abstract O a(Executor e);

  public abstract O b();

  public abstract O a(long time, TimeUnit unit);

  @Deprecated
  public abstract O a(boolean enabled);
}
