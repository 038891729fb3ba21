/*
 * One call from the host on a channel: the method name and its arguments, which are either a
 * single value or a map read by key through argument.
 */
package app.channel;

import java.util.Map;

public final class ContactRequest {
  public final String method;
  public final Object arguments;

  public ContactRequest(String method, Object arguments) {
    this.method = method;
    this.arguments = arguments;
  }

  // A call without arguments reads every key as null; arguments of another type than a map fail
  // with ClassCastException.
  public Object argument(String key) {
    return arguments == null ? null : ((Map) arguments).get(key);
  }
}
