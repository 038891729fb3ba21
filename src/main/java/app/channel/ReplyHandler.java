/*
 * Receives the host's reply to a message this side sent, such as a key event.
 */
package app.channel;

public interface ReplyHandler {
  void reply(Object reply);
}
