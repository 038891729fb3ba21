/*
 * The host's answer to one channel call: exactly one of success, error or notImplemented is called
 * for each call a MethodHandler receives.
 */
package app.channel;

public interface ResultCallback {
  void success(Object result);

  void error(String code, String message, Object details);

  void notImplemented();
}
