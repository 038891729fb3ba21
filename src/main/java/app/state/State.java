/*
 * An open or closed state that can also be locked.
 */
package app.state;

public final class State {
  private final boolean open;
  private final boolean locked;

  public State(boolean open, boolean locked) {
    this.open = open;
    this.locked = locked;
  }

  public boolean isOpen() {
    return open;
  }

  public boolean isLocked() {
    return locked;
  }
}
