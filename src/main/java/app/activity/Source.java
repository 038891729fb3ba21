/*
 * A source that a SourceWrapper is built around.
 */
package app.activity;

public final class Source {}
