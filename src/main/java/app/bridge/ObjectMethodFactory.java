/*
 * Creates an instance of a requested class through a stored method invoked with a null receiver,
 * passing the class and Object.class as its two arguments. Before invoking, a non-null
 * ConnectorClient.instantiationError reason aborts with an AssertionError carrying that reason.
 */
package app.bridge;

import app.connector.ConnectorClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ObjectMethodFactory extends Allocator {
  public final Method method;

  public ObjectMethodFactory(Method method) {
    this.method = method;
  }

  @Override
  public final Object create(Class cls) throws IllegalAccessException, InvocationTargetException {
    String instantiationError = ConnectorClient.instantiationError(cls);
    if (instantiationError == null) {
      return this.method.invoke(null, cls, Object.class);
    }
    throw new AssertionError(
        "UnsafeAllocator is used for non-instantiable type: " + instantiationError);
  }
}
