/*
 * Holds the current State.
 */
package app.state;

public final class StateHolder {
  public final State state;

  public StateHolder(State state) {
    this.state = state;
  }
}
