/*
 * Gson with ReflectiveAdapterFactory: a round trip through the no-argument constructor, a class
 * without one made by the Allocator, and the two ways making an instance fails.
 */
package app.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class BindingTest {
  static class Base {
    long id;
  }

  static class Item extends Base {
    static int shared = 5;
    String name;
    int count;
    List<String> tags;
    transient int cache = 9;
  }

  static class NoDefault {
    int v;
    boolean made;

    NoDefault(int v) {
      this.v = v;
      this.made = true;
    }
  }

  abstract static class Shape {
    int sides;
  }

  static class Boom {
    static final IllegalStateException FAULT = new IllegalStateException("boom");

    Boom() {
      throw FAULT;
    }
  }

  private final Gson gson =
      new GsonBuilder()
          .registerTypeAdapterFactory(
              new ReflectiveAdapterFactory(Item.class, NoDefault.class, Shape.class, Boom.class))
          .create();

  @Test
  public void roundTripAndAllocator() {
    Item item = new Item();
    item.id = 7;
    item.name = "tea";
    item.count = 3;
    item.tags = Arrays.asList("a", "b");
    item.cache = 1;
    // Own fields first, then the superclass's; static and transient fields are left out.
    String json = gson.toJson(item);
    assertEquals("{\"name\":\"tea\",\"count\":3,\"tags\":[\"a\",\"b\"],\"id\":7}", json);

    Item back = gson.fromJson("{\"extra\":{\"x\":1}," + json.substring(1), Item.class);
    assertEquals(7, back.id);
    assertEquals("tea", back.name);
    assertEquals(3, back.count);
    assertEquals(Arrays.asList("a", "b"), back.tags);
    assertEquals(9, back.cache); // made by the no-argument constructor

    NoDefault made = gson.fromJson("{\"v\":4}", NoDefault.class);
    assertEquals(4, made.v);
    assertFalse(made.made); // allocated without running a constructor
  }

  @Test
  public void failures() {
    // An abstract class skips its constructor, and the allocator refuses it (Gson's fromJson
    // wraps that AssertionError in its own).
    AssertionError refused =
        assertThrows(AssertionError.class, () -> gson.fromJson("{\"sides\":3}", Shape.class));
    assertEquals(
        "UnsafeAllocator is used for non-instantiable type: Abstract classes can't be instantiated!"
            + " Adjust the R8 configuration or register an InstanceCreator or a TypeAdapter for"
            + " this type. Class name: app.bind.BindingTest$Shape\nSee"
            + " https://github.com/google/gson/blob/main/Troubleshooting.md#r8-abstract-class",
        refused.getCause().getMessage());
    // A throwing constructor is reported with its description and its own exception as cause.
    RuntimeException boom =
        assertThrows(RuntimeException.class, () -> gson.fromJson("{}", Boom.class));
    assertEquals(
        "Failed to invoke constructor 'app.bind.BindingTest$Boom()' with no args", boom.getMessage());
    assertSame(Boom.FAULT, boom.getCause());
  }
}
