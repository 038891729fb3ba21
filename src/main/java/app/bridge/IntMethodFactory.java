/*
 * Creates an instance of a requested class through a stored method invoked with a null receiver,
 * passing the class and the stored int, which is boxed to an Integer. A non-null
 * ConnectorClient.instantiationError reason aborts with an AssertionError.
 */
package app.bridge;

import app.connector.ConnectorClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IntMethodFactory extends Allocator {
  public final Method method;
  public final int extra;

  public IntMethodFactory(int extra, Method method) {
    this.method = method;
    this.extra = extra;
  }

  @Override
  public final Object create(Class cls) throws IllegalAccessException, InvocationTargetException {
    String instantiationError = ConnectorClient.instantiationError(cls);
    if (instantiationError == null) {
      return this.method.invoke(null, cls, this.extra);
    }
    throw new AssertionError(
        "UnsafeAllocator is used for non-instantiable type: " + instantiationError);
  }
}
