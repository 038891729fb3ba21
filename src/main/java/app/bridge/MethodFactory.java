/*
 * Creates an instance of a requested class by reflectively invoking a stored method on a stored
 * receiver, with the class as the only argument. ConnectorClient.instantiationError is checked
 * first, and any non-null reason stops creation with an AssertionError that carries it.
 */
package app.bridge;

import app.connector.ConnectorClient;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class MethodFactory extends Allocator {
  public final Method method;
  public final Object receiver;

  public MethodFactory(Method method, Object receiver) {
    this.method = method;
    this.receiver = receiver;
  }

  @Override
  public final Object create(Class cls) throws IllegalAccessException, InvocationTargetException {
    String instantiationError = ConnectorClient.instantiationError(cls);
    if (instantiationError == null) {
      return this.method.invoke(this.receiver, cls);
    }
    throw new AssertionError(
        "UnsafeAllocator is used for non-instantiable type: " + instantiationError);
  }
}
