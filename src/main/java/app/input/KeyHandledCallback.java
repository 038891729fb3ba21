/*
 * Handed in by the host with a key event: told whether the host handled that event.
 */
package app.input;

public interface KeyHandledCallback {
  void setHandled(boolean handled);
}
