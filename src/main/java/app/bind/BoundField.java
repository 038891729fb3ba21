/*
 * One bound member of a reflectively bound class: the JSON name, the java.lang.reflect.Field that
 * holds the value, and the TypeAdapter that converts the value. write emits the name and value of
 * the field of a source object; read sets the field of a target object from the next JSON value.
 */
package app.bind;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Field;

public final class BoundField {
  public final String name;
  public final Field field;
  public final TypeAdapter adapter;

  public BoundField(String name, Field field, TypeAdapter adapter) {
    this.name = name;
    this.field = field;
    this.adapter = adapter;
  }

  public void write(JsonWriter out, Object source) throws IOException, IllegalAccessException {
    out.name(name);
    adapter.write(out, field.get(source));
  }

  public void read(JsonReader in, Object target) throws IOException, IllegalAccessException {
    Object value = adapter.read(in);
    // As in Gson, a JSON null leaves a primitive field at its current value.
    if (value != null || !field.getType().isPrimitive()) {
      field.set(target, value);
    }
  }
}
