/*
 * Serves the calls of one channel, answering each through the ResultCallback it is given.
 */
package app.channel;

public interface MethodHandler {
  void onMethodCall(ContactRequest call, ResultCallback result);
}
