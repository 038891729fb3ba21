/*
 * Builds content provider authorities from a package name.
 */
package app.helpers;

public final class ProviderAuthorities {
  private ProviderAuthorities() {}

  // com.yash.xpenc with .flutter.share_provider gives com.yash.xpenc.flutter.share_provider.
  public static String authorityFor(String packageName, String suffix) {
    return packageName + suffix;
  }
}
