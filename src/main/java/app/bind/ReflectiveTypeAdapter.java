/*
 * Converts JSON objects to and from instances by handing each member to a BoundField, while
 * subclasses supply instance creation, per-field reading and final assembly. Reading creates the
 * instance first, fills it as names arrive in any order, then passes it to buildObject, which may
 * return that object or another built from it. Writing emits the bound fields in the order of
 * boundFields.sorted.
 */
package app.bind;

import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;

// Reads and writes an object field by field through its bound fields
public abstract class ReflectiveTypeAdapter extends TypeAdapter
{
	/**
	 * Reading looks fields up by JSON name in byName and writing walks sorted, so a field present
	 * in byName but absent from sorted would be read but never written.
	 */
	public final BoundFields boundFields;
	
	public ReflectiveTypeAdapter(BoundFields boundFields)
	{
		super();
		this.boundFields=boundFields;
	}
	
	/**
	 * readField stores one value into the object under construction, createInstance supplies that
	 * object before any name is read, and buildObject turns the filled object into the value read
	 * returns.
	 */
	public abstract void readField(Object object, JsonReader reader, BoundField f) throws IOException, IllegalAccessException;
	public abstract Object createInstance();
	public abstract Object buildObject(Object object);
	
    @Override
    public final Object read(JsonReader in) throws IOException {
      // A JSON null is consumed and read as null without calling createInstance.
      if (in.peek() == JsonToken.NULL) {
        in.nextNull();
        return null;
      }

      Object instance = createInstance();
      Map<String, BoundField> boundFieldMap = boundFields.byName;
      try {
        in.beginObject();
        while (in.hasNext()) {
          String name = in.nextName();
          // Names with no bound field have their whole value skipped, so extra JSON members are
          // ignored; a repeated name calls readField again for the same field.
          BoundField field = boundFieldMap.get(name);
          if (field == null) {
            in.skipValue();
          } else {
            readField(instance, in, field);
          }
        }
      } catch (IllegalStateException e) {
        // Reader state errors, such as a token other than an object start at beginObject, surface
        // as a JSON syntax error.
        throw new JsonSyntaxException(e);
      } catch (IllegalAccessException e) {
        // read may only throw IOException, so the checked access failure from readField is
        // rethrown unchecked.
        throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e);
      }
      in.endObject();
      // buildObject runs only after the closing brace is consumed, so it sees every member the
      // object carried.
      return buildObject(instance);
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
      // A null value is written as JSON null rather than as an empty object.
      if (value == null) {
        out.nullValue();
        return;
      }
      out.beginObject();
      try {
        // Members are written in the order of sorted, whatever order they were read in.
        for (BoundField boundField : boundFields.sorted) {
          boundField.write(out, value);
        }
      } catch (IllegalAccessException e) {
        throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.",
                e);
      }
      out.endObject();
    }

}
