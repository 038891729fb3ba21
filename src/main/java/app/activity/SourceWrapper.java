/*
 * Wraps one Source.
 */
package app.activity;

/**
 * Keeps the Source passed to its constructor in a final field that is never reassigned.
 */
public final class SourceWrapper {
  public final Source source;

  public SourceWrapper(Source source) {
    this.source = source;
  }
}
