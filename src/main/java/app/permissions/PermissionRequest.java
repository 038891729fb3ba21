/*
 * A runtime permission request; requestCode matches the activity's permission result back to it.
 */
package app.permissions;

public final class PermissionRequest {
  public final int requestCode;

  public PermissionRequest(int requestCode) {
    this.requestCode = requestCode;
  }
}
