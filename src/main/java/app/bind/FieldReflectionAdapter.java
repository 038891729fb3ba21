/*
 * The concrete ReflectiveTypeAdapter: instances come from a Provider, each field is set straight
 * from its adapter's read, and the filled object itself is the result.
 */
package app.bind;

import app.bridge.Provider;

import com.google.gson.stream.JsonReader;

import java.io.IOException;

public final class FieldReflectionAdapter extends ReflectiveTypeAdapter {
  public final Provider provider;

  public FieldReflectionAdapter(Provider provider, BoundFields boundFields) {
    super(boundFields);
    this.provider = provider;
  }

  @Override
  public void readField(Object object, JsonReader reader, BoundField f)
      throws IOException, IllegalAccessException {
    f.read(reader, object);
  }

  @Override
  public Object createInstance() {
    return provider.get();
  }

  @Override
  public Object buildObject(Object object) {
    return object;
  }
}
