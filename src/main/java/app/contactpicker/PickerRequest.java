/*
 * A contact pick or edit started for a result; requestCode matches the activity's result back to
 * it.
 */
package app.contactpicker;

public final class PickerRequest {
  public final int requestCode;

  public PickerRequest(int requestCode) {
    this.requestCode = requestCode;
  }
}
