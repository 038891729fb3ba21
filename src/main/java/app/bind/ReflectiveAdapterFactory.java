/*
 * A Gson TypeAdapterFactory that binds the classes it is given (exactly those; other types are left
 * to Gson). It reads a class's non-static, non-transient fields, its superclasses' included, into
 * BoundFields and builds a FieldReflectionAdapter whose instances come from a ChannelHandler
 * provider: the no-argument constructor (type 0) when a concrete class has one, else the Allocator
 * (type 1).
 */
package app.bind;

import app.bridge.ChannelHandler;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReflectiveAdapterFactory implements TypeAdapterFactory {
  public final List<Class<?>> classes;

  public ReflectiveAdapterFactory(Class<?>... classes) {
    this.classes = Arrays.asList(classes);
  }

  @Override
  public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
    Class<?> cls = type.getRawType();
    if (!classes.contains(cls)) {
      return null;
    }
    Map<String, BoundField> byName = new LinkedHashMap<>();
    List<BoundField> sorted = new ArrayList<>();
    for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
      for (Field field : c.getDeclaredFields()) {
        if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) != 0) {
          continue;
        }
        field.setAccessible(true);
        BoundField f =
            new BoundField(field.getName(), field, gson.getAdapter(TypeToken.get(field.getGenericType())));
        byName.put(f.name, f);
        sorted.add(f);
      }
    }
    return new FieldReflectionAdapter(provider(cls), new BoundFields(byName, sorted));
  }

  private static ChannelHandler provider(Class<?> cls) {
    // As in Gson, an abstract class never uses its constructor; the allocator reports it.
    if (!Modifier.isAbstract(cls.getModifiers())) {
      try {
        Constructor<?> constructor = cls.getDeclaredConstructor();
        constructor.setAccessible(true);
        return new ChannelHandler(0, constructor);
      } catch (NoSuchMethodException e) {
        // no no-argument constructor: fall through to the allocator
      }
    }
    return new ChannelHandler(1, cls);
  }
}
