/*
 * The logger handle that ReflectionUtils.logger holds. The code only reads the field and never logs
 * through it, so it has no members.
 */
package app.log;

public final class GsonLogger {}
