/*
 * One running view transition, tied to the owner that started it.
 */
package app.fragments;

public final class TransitionHolder {
  public final TransitionOwner owner;

  public TransitionHolder(TransitionOwner owner) {
    this.owner = owner;
  }
}
