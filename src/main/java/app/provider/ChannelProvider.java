/*
 * Picks one channel provider when the class is first initialized. A fixed list of candidate class
 * names is resolved, io.grpc's InternalServiceProviders.loadAll builds instances from those
 * classes through this class's loader and a ChannelPriorityAccessor, and the first entry of the
 * returned list becomes the shared provider. Subclasses report their availability and priority
 * through the two abstract methods.
 */
package app.provider;

import app.provider.ChannelPriorityAccessor;

import io.grpc.InternalServiceProviders;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class ChannelProvider {
	
  /**
   * Resolved anew on every iteration, so each call to iterator() looks the candidate names up
   * again.
   */
  public static final Iterable<Class<?>> providerClasses = new ClassIterable(null);

  public static final ChannelProvider provider;

  // Uses the first provider loaded from the candidate classes, or null when none is found.
  static {
    // Whichever entry loadAll places first in its returned list wins at the next step.
    List<ChannelProvider> list = InternalServiceProviders.loadAll(ChannelProvider.class, providerClasses,
        ChannelProvider.class.getClassLoader(), new ChannelPriorityAccessor());
    provider = !list.isEmpty() ? list.get(0) : null;
  }
  
  public abstract boolean isAvailable();
  
  public abstract int getPriority();
	
  /**
   * Unchecked exception that carries only a message.
   */
  public static final class ProviderException extends RuntimeException{
	  
	  public ProviderException(String msg) {
	      super(msg);
	    }
  }
  
  private static final class ClassIterable implements Iterable<Class<?>> {
	  public ClassIterable(ChannelPriorityAccessor p) {}

	  @Override
	  public Iterator<Class<?>> iterator() {
	      List<Class<?>> list = new ArrayList<Class<?>>();
	      try {
	        list.add(Class.forName("d.a.c.q"));
	      } catch (ClassNotFoundException e) {
	        // Ignore
	      }
	      try {
	        list.add(Class.forName("io.grpc.netty.NettyChannelProvider"));
	      } catch (ClassNotFoundException e) {
	        // Ignore
	      }
	      return list.iterator();
	    }
  }
}
