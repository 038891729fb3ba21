/*
 * Shares files under the app's data directory with other apps: getUriForFile maps such a file to
 * content://authority/<path relative to the data directory>, and as the ContentProvider registered
 * under that authority it opens those URIs read-only for an app granted access to them.
 */
package app.files;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileProviderCompat extends ContentProvider {

  /** The content URI for file; IllegalArgumentException when it lies outside the data dir. */
  public static Uri getUriForFile(Context context, String authority, File file) {
    String root = canonical(context.getDataDir());
    String path = canonical(file);
    if (!path.startsWith(root + "/")) {
      throw new IllegalArgumentException("Failed to find configured root that contains " + path);
    }
    return new Uri.Builder()
        .scheme("content")
        .authority(authority)
        .path(path.substring(root.length() + 1))
        .build();
  }

  private static String canonical(File file) {
    try {
      return file.getCanonicalPath();
    } catch (IOException e) {
      throw new IllegalArgumentException("Failed to resolve canonical path for " + file, e);
    }
  }

  @Override
  public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
    File root = getContext().getDataDir();
    File file = new File(root, uri.getPath());
    // The canonical path keeps "../" in a URI from reaching outside the data dir.
    if (!canonical(file).startsWith(canonical(root) + "/")) {
      throw new SecurityException("Resolved path jumped beyond root");
    }
    return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    throw new UnsupportedOperationException("No external inserts");
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    throw new UnsupportedOperationException("No external deletes");
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    throw new UnsupportedOperationException("No external updates");
  }
}
