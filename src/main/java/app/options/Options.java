/*
 * Open options of a database helper: the schema version and flag bits.
 */
package app.options;

public final class Options {
  public final int version;
  public final byte flags;

  public Options(int version, byte flags) {
    this.version = version;
    this.flags = flags;
  }
}
