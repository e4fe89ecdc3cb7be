package com.dalnetra.zappitipluginfirmware.Business;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * Keeps the playback position and duration of each video, keyed by its uri, in the plug-in's
 * preferences.
 */
public class Bookmarker {

    private static final String PREFERENCES_NAME = "ZappitiPluginFirmwareBookmarks";

    private SharedPreferences _preferences;

    public Bookmarker(Context context) {
        _preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public void setBookmark(Uri uri, int position, int duration) {
        _preferences.edit().putString(uri.toString(), position + "|" + duration).apply();
    }

    /**
     * A video without a bookmark gives position 0 and duration 0.
     */
    public BookmarkData getBookmark(Uri uri) {
        String value = _preferences.getString(uri.toString(), null);
        if (value == null)
            return new BookmarkData(0, 0);

        String[] parts = value.split("\\|");
        return new BookmarkData(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]));
    }
}
