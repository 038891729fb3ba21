/*
 * A value handed through a task unchanged.
 */
package app.holder;

public final class Holder {}
