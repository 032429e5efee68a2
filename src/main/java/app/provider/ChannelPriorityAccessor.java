package app.provider;

import io.grpc.InternalServiceProviders;

/** Tells the provider loader whether a ChannelProvider is available and how high its priority is. */
public final class ChannelPriorityAccessor implements InternalServiceProviders.PriorityAccessor<ChannelProvider> {

  @Override
  public boolean isAvailable(ChannelProvider provider) {
    return provider.isAvailable();
  }

  @Override
  public int getPriority(ChannelProvider provider) {
    return provider.getPriority();
  }
}
