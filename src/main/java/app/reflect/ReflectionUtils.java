/*
 * Reflection helpers in Gson's wording: describe renders a constructor as Gson's
 * ReflectionHelper.constructorToString does.
 */
package app.reflect;

import java.lang.reflect.Constructor;

public final class ReflectionUtils {
  private ReflectionUtils() {}

  // E.g. "java.lang.String(char[], int, int)".
  public static String describe(Constructor<?> constructor) {
    StringBuilder sb = new StringBuilder(constructor.getDeclaringClass().getName()).append('(');
    Class<?>[] parameters = constructor.getParameterTypes();
    for (int i = 0; i < parameters.length; i++) {
      if (i > 0) {
        sb.append(", ");
      }
      sb.append(parameters[i].getSimpleName());
    }
    return sb.append(')').toString();
  }
}
