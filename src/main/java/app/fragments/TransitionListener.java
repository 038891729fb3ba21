/*
 * Told when the view transition a holder stands for has ended.
 */
package app.fragments;

public interface TransitionListener {
  void onTransitionEnd(TransitionHolder holder);
}
