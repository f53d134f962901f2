/*
 * Persists lists and a few single values in SharedPreferences. A list is stored flat: key_size
 * holds its length and key_0, key_1 and so on hold the elements, so a load reads the size and then
 * each index in turn. Boolean and integer lists share the "preferencenamebool" file, string lists
 * use "preferencename", the load flag uses "LOADVIDEO" and the share strings use "OPTIONS", which
 * OptionsStore also uses. List and load-flag methods use the Context passed to them; the share
 * getters and setters use the one given at construction.
 */
package com.ixsatro.reprodvideo.badabunoficial.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * La clase SocialStore guarda listas, el estado de carga y los valores de redes sociales en SharedPreferences.
 */
public class SocialStore {
    Context context;


    public SocialStore(Context context) {

        this.context = context;
    }

    /**
     * Saving [true, false] under "seen" writes seen_size=2, seen_0=true and seen_1=false. A later,
     * shorter list leaves the old higher entries in the file, but loads stop at the new size and
     * never read them.
     */
    public boolean saveBooleanList(ArrayList<Boolean> fields, String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencenamebool",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key +"_size", fields.size());
        for(int i=0; i<fields.size();i++)
            editor.putBoolean(key + "_" + i, fields.get(i));
        return editor.commit();
    }

    /**
     * Integer lists share the boolean file, so one key used for both kinds overwrites key_size and
     * the element entries. Reading an entry with the other type's getter then throws
     * ClassCastException.
     */
    public boolean saveIntegerList(ArrayList<Integer> fields, String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencenamebool",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key +"_size", fields.size());
        for(int i=0; i<fields.size();i++)
            editor.putInt(key + "_" + i, fields.get(i));
        return editor.commit();
    }

    public boolean saveStringList(ArrayList<String> fields, String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(key +"_size", fields.size());
        // Each element goes through toString(), so a null element throws NullPointerException;
        // commit's success flag is returned to the caller.
        for(int i=0; i<fields.size();i++)
            editor.putString(key + "_" + i, fields.get(i).toString());
        return editor.commit();
    }

    public ArrayList<String> loadStringList(String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencename",Context.MODE_PRIVATE);
        ArrayList<String> fields = new ArrayList<String>();
        // A key never saved gives size 0 and an empty list, not null; a missing element entry is
        // added as null.
        int size = prefs.getInt(key + "_size", 0);
        for(int i=0;i<size;i++)
            fields.add(i,prefs.getString(key + "_" + i,null));
        return fields;
    }

    public ArrayList<Boolean> loadBooleanList(String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencenamebool",Context.MODE_PRIVATE);
        ArrayList<Boolean> fields = new ArrayList<Boolean>();
        // Missing entries read as false here and as 0 in the integer loader.
        int size = prefs.getInt(key + "_size", 0);
        for(int i=0;i<size;i++)
            fields.add(i,prefs.getBoolean(key + "_" + i,false));
        return fields;
    }

    public ArrayList<Integer> loadIntegerList(String key, Context mContext) {
        SharedPreferences prefs = mContext.getSharedPreferences("preferencenamebool",Context.MODE_PRIVATE);
        ArrayList<Integer> fields = new ArrayList<Integer>();
        int size = prefs.getInt(key + "_size", 0);
        for(int i=0;i<size;i++)
            fields.add(i,prefs.getInt(key + "_" + i,0));
        return fields;
    }


    public void setLoadSuccess(Context context, boolean success) {

        SharedPreferences prefs =context.getSharedPreferences("LOADVIDEO", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("loadsuccess", success);
        editor.commit();

    }

    public boolean getLoadSuccess(Context context) {

        SharedPreferences globalData = context.getSharedPreferences("LOADVIDEO", Context.MODE_PRIVATE);
        Boolean success = globalData.getBoolean("loadsuccess", false);
        return success;
    }

    public void setFacebook(String facebookShare) {

        // None of the keys facebook, twitter and googleplus is among the keys OptionsStore uses in
        // this file, so the two classes do not overwrite each other.
        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = globalData.edit();
        editor.putString("facebook", facebookShare);
        editor.commit();

    }

    public String getFacebook() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        // Each share getter returns an empty string, not null, when nothing was saved.
        String facebookShare = globalData.getString("facebook", "");
        return facebookShare;
    }

    public void setTwitter(String twitterShare) {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = globalData.edit();
        editor.putString("twitter", twitterShare);
        editor.commit();

    }

    public String getTwitter() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        String twitterShare = globalData.getString("twitter", "");
        return twitterShare;
    }

    public void setGooglePlus(String googlePlusShare) {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = globalData.edit();
        editor.putString("googleplus", googlePlusShare);
        editor.commit();

    }

    public String getGooglePlus() {

        SharedPreferences globalData = context.getSharedPreferences("OPTIONS", Context.MODE_PRIVATE);
        String googlePlusShare = globalData.getString("googleplus", "");
        return googlePlusShare;
    }


}
