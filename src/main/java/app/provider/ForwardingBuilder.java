/*
 * Forwards builder calls to a delegate. Each overridden method casts this to d_2, calls the method
 * of the same name on its a_5 field with the same arguments, and returns this for chaining.
 * toString reports that delegate.
 */
package app.provider;

import app.provider.ChannelBuilder;
import com.google.common.base.MoreObjects;
import d.a.a.d_2;

import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Base class for delegating a builder's methods to another.
 *
 * @param <T> The concrete type of this builder.
 */
public abstract class ForwardingBuilder<T extends ForwardingBuilder<T>>
    extends ChannelBuilder {

  /**
   * Every forwarding method depends on this cast: a subclass that is not a d_2 fails with
   * ClassCastException on its first call.
   */
  @Override
  public ChannelBuilder a(Executor e) {
    ((d_2) this).a_5.a(e);
    return this;
  }

  @Override
  public ChannelBuilder b() {
    ((d_2) this).a_5.b();
    return this;
  }

  @Override
  public String toString() {
    // Guava renders this as the simple class name followed by {delegate=...}.
    MoreObjects.ToStringHelper helper = MoreObjects.toStringHelper(this);
    helper.add("delegate", ((d_2) this).a_5);
    return helper.toString();
  }

  @Override
  public ChannelBuilder a(long time, TimeUnit unit) {
    ((d_2) this).a_5.a(time, unit);
    return this;
  }
  
  @Override
  @Deprecated
  public ChannelBuilder a(boolean enabled) {
    ((d_2) this).a_5.a(enabled);
    return this;
  }
}
