/*
 * Reads and writes app options as single keys in the private "OPTIONS" SharedPreferences file,
 * fetching the file on every call. Setters write with commit(), so each returns only after the
 * value is on disk. Getters fall back to a default for a key never stored: 0 for font size, scroll
 * position and favourites, 1 for grid division, and false for permissions and load acceptance.
 * SocialStore stores its share strings in the same file under other keys.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * La clase OptionsStore guarda los valores de las opciones elegidas
 */
public class OptionsStore {

    Context context;

    public OptionsStore(Context context) {

        this.context = context;

    }

    public int getFontSize() {

        // Android keeps one SharedPreferences object per file name in a process, so fetching it on
        // every call costs no new file read after the first.
        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        int fontSize = globalData.getInt("fontSize", 0);
        return fontSize;
    }

    /**
     * No range check here; the drawer divides the screen width by 40 minus this value, so it must
     * stay below 40.
     */
    public void setFontSize(int fontSize) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("fontSize", fontSize);
        // commit() runs the disk write on the calling thread and blocks it until done.
        editor.commit();
    }

    public boolean getPermissions() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        boolean permissions = globalData.getBoolean("permissions", false);
        return permissions;
    }

    public void setPermissions(boolean permissions) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("permissions", permissions);
        editor.commit();
    }

    public int getGridDivision() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        int gridDivision = globalData.getInt("gridDivision", 1);
        return gridDivision;
    }

    public void setGridDivision(int gridDivision) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Any int is stored as given, including 0 or negative numbers.
        editor.putInt("gridDivision", gridDivision);
        editor.commit();
    }

    public void setDownloaded(boolean downloaded) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("downloaded", downloaded);
        editor.commit();
    }

    public void setScrollVideoList(int videoPosition) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Only one position is kept; each call replaces the last.
        editor.putInt("scrollvideolist", videoPosition);
        editor.commit();
    }

    public int getScrollVideoList() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        int videoPosition = globalData.getInt("scrollvideolist", 0);
        return videoPosition;
    }

    public void setFavourites(int favourites) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("favourites", favourites);
        editor.commit();
    }

    public int getFavourites() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        int favourites = globalData.getInt("favourites", 0);
        return favourites;
    }

    public void setLoadAccept(boolean load) {

        SharedPreferences preferences = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("loadaccept", load);
        editor.commit();
    }

    public boolean getLoadAccept() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        boolean load = globalData.getBoolean("loadaccept", false);
        return load;
    }

}
