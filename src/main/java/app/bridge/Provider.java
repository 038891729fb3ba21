/*
 * Supplies one object per call; ReflectiveTypeAdapter subclasses get new instances through it.
 */
package app.bridge;

public interface Provider {
  Object get();
}
