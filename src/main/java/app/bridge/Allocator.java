/*
 * Creates instances of a class without calling any of its constructors. instance is the first way
 * that works on this runtime, tried in Gson's UnsafeAllocator order: sun.misc.Unsafe
 * (MethodFactory), ObjectStreamClass's constructor id (IntMethodFactory), ObjectInputStream's
 * newInstance (ObjectMethodFactory); with none, create throws UnsupportedOperationException.
 */
package app.bridge;

import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class Allocator {
  public static final Allocator instance = pick();

  public abstract Object create(Class cls) throws Exception;

  private static Allocator pick() {
    try {
      Class<?> unsafeClass = Class.forName("sun.misc.Unsafe");
      Field f = unsafeClass.getDeclaredField("theUnsafe");
      f.setAccessible(true);
      Object unsafe = f.get(null);
      return new MethodFactory(unsafeClass.getMethod("allocateInstance", Class.class), unsafe);
    } catch (Exception ignored) {
      // try the next way
    }
    try {
      Method getConstructorId =
          ObjectStreamClass.class.getDeclaredMethod("getConstructorId", Class.class);
      getConstructorId.setAccessible(true);
      int id = (Integer) getConstructorId.invoke(null, Object.class);
      Method newInstance =
          ObjectStreamClass.class.getDeclaredMethod("newInstance", Class.class, int.class);
      newInstance.setAccessible(true);
      return new IntMethodFactory(id, newInstance);
    } catch (Exception ignored) {
      // try the next way
    }
    try {
      Method newInstance =
          ObjectInputStream.class.getDeclaredMethod("newInstance", Class.class, Class.class);
      newInstance.setAccessible(true);
      return new ObjectMethodFactory(newInstance);
    } catch (Exception ignored) {
      // give up
    }
    return new Allocator() {
      @Override
      public Object create(Class cls) {
        throw new UnsupportedOperationException(
            "Cannot allocate "
                + cls
                + ". Usage of JDK sun.misc.Unsafe is enabled, but it could not be used."
                + " Make sure your runtime is configured correctly.");
      }
    };
  }
}
