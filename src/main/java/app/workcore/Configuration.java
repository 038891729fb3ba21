/*
 * Settings of the work subsystem: how many specs one scheduling pass hands on at most.
 */
package app.workcore;

public final class Configuration {
  public final int maxSchedulerLimit = 20;
}
