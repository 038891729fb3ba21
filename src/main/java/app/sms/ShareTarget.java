/*
 * One app activity the share channel can send to: its package and class name, its own label and
 * its app's label, and whether it takes PNG images and PDF files.
 */
package app.sms;

public final class ShareTarget {
  public final String packageName;
  public final String name;
  public final String label;
  public final String appLabel;
  public boolean image;
  public boolean pdf;

  public ShareTarget(String packageName, String name, String label, String appLabel) {
    this.packageName = packageName;
    this.name = name;
    this.label = label;
    this.appLabel = appLabel;
  }
}
