/*
 * A background task giving the icon of a share target's activity ("package/activity") as PNG
 * bytes, drawn at size by size pixels. An id that names no activity throws, so the caller answers
 * with an error.
 */
package app.sms;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import app.host.AppContextHolder;

import java.io.ByteArrayOutputStream;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

public final class IconTask implements Function0<Object> {
  public final String id;
  public final AppContextHolder holder;
  public final int size;

  public IconTask(String id, AppContextHolder holder, int size) {
    this.id = id;
    this.holder = holder;
    this.size = size;
  }

  @Override
  public Object invoke() {
    Pair lookup = AppContextHolder.lookup(id);
    if (lookup == null) {
      throw new IllegalArgumentException("Unknown target: " + id);
    }
    Drawable icon;
    try {
      icon =
          holder
              .packageManager()
              .getActivityIcon(new ComponentName((String) lookup.getFirst(), (String) lookup.getSecond()));
    } catch (PackageManager.NameNotFoundException e) {
      throw new IllegalArgumentException("Unknown target: " + id, e);
    }
    Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
    icon.setBounds(0, 0, size, size);
    icon.draw(new Canvas(bitmap));
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    bitmap.recycle();
    return out.toByteArray();
  }
}
