/*
 * Stand-in for the content provider of the separate connector app (com.example.xpenc.conectr,
 * authority com.example.xpenc.conectr.friends), which is not part of this project. It keeps its
 * state in memory: the shared list of friends, the outbox of ops not yet synced, the pending backup
 * a friend sent (pending, filled by a run), the published dues and the confirmed imports. Every
 * call answers from that state in a Bundle with "json" ("outbox" too for "shared").
 */
package com.example.xpenc.conectr;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ConnectorProvider extends ContentProvider {
  public JSONArray shared = new JSONArray();
  public JSONArray outbox = new JSONArray();
  public String pending;
  public String dues;
  public final Map<String, Long> imported = new HashMap<>();

  @Override
  public synchronized Bundle call(String method, String arg, Bundle extras) {
    Bundle out = new Bundle();
    switch (method) {
      case "shared":
        out.putString("json", shared.toString());
        out.putString("outbox", outbox.toString());
        break;
      case "sharedSync":
        // The outbox counts as delivered once the list has been synced.
        outbox = new JSONArray();
        out.putString("json", shared.toString());
        break;
      case "sharedOp":
        applyOp(arg);
        out.putString("json", shared.toString());
        break;
      case "readPending":
        // Read once: the backup is handed over and no longer pending.
        out.putString("json", pending);
        pending = null;
        break;
      case "pendingBackup":
        out.putString("json", pending);
        break;
      case "dues":
        dues = arg;
        out.putString("json", dues);
        break;
      case "friends":
        out.putString("json", shared.toString());
        break;
      case "confirmImport":
        long at = extras != null ? extras.getLong("at") : 0L;
        boolean ok = arg != null && at > 0L;
        if (ok) {
          imported.put(arg, at);
        }
        out.putBoolean("ok", ok);
        break;
      default:
        throw new IllegalArgumentException("Unknown method " + method);
    }
    return out;
  }

  // An op is {"op": "add", "entry": {...}} or {"op": "remove", "id": ...}; it joins the outbox.
  private void applyOp(String arg) {
    try {
      JSONObject op = new JSONObject(arg);
      if (op.getString("op").equals("add")) {
        shared.put(op.getJSONObject("entry"));
      } else {
        JSONArray kept = new JSONArray();
        for (int i = 0; i < shared.length(); i++) {
          JSONObject entry = shared.getJSONObject(i);
          if (!entry.optString("id").equals(op.getString("id"))) {
            kept.put(entry);
          }
        }
        shared = kept;
      }
      outbox.put(op);
    } catch (JSONException | NullPointerException e) {
      throw new IllegalArgumentException("Bad op: " + arg, e);
    }
  }

  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
    return null;
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
