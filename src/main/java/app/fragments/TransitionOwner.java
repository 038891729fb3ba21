/*
 * Starts view transitions and keeps the ones still running; it is its own listener, so a
 * transition's end removes it from running.
 */
package app.fragments;

import android.view.View;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Set;

public final class TransitionOwner implements TransitionListener {
  public final TransitionListener listener = this;
  public final Set<TransitionHolder> running = new HashSet<>();

  // The parent keeps child attached until endViewTransition is called for it.
  public TransitionHolder start(ViewGroup parent, View child) {
    parent.startViewTransition(child);
    TransitionHolder holder = new TransitionHolder(this);
    running.add(holder);
    return holder;
  }

  @Override
  public void onTransitionEnd(TransitionHolder holder) {
    running.remove(holder);
  }
}
