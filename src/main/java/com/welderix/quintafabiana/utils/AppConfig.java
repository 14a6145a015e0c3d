/*
 * Caches two web-service responses, promotions and availability, as strings in the private
 * SharedPreferences file named Preferences. Every call looks up the file again from the Context
 * passed in, so callers must supply one each time. When nothing has been saved, reads return the
 * four-letter text "null" instead of a Java null, so callers must compare against that string.
 * Both public setters write through commit, so the value is on disk before the setter returns.
 */
package com.welderix.quintafabiana.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfig {

    /**
     * A shared instance exists, but the constructor is public, so other instances can be made.
     * Every instance reads and writes the same preferences file.
     */
    private static final AppConfig ourInstance = new AppConfig();
    private final String PROMO_DATA = "promodata";
    private final String DISPONIBILIDAD_DATA = "dispodata";
    public static AppConfig getInstance() {
        return ourInstance;
    }
    public AppConfig() {
        //empty constructor
    }


    private SharedPreferences getSettings(Context mContext) {
        return mContext.getSharedPreferences("Preferences", Context.MODE_PRIVATE);
    }

    private void setStringData(final String KEY, final String value, Context context){
        final SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY, value);
        editor.apply();
    }
    private void setIntData(final String KEY, final int value, Context context){
        final SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putInt(KEY, value);
        editor.apply();
    }
    private void setBooleanData(final String KEY, final boolean value, Context context){
        final SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putBoolean(KEY, value);
        editor.apply();
    }
    public String getPROMODATA(Context context) {
        return getSettings(context).getString(PROMO_DATA, "null");
    }

    public void setPROMODATA(String wsdata, Context context) {
        setStringDataCommit(PROMO_DATA, wsdata,context);
    }

    /**
     * commit blocks the calling thread until the write finishes and returns a success flag, which
     * is ignored here. The apply-based helpers above write in the background instead.
     */
    private void setStringDataCommit(final String KEY, final String value, Context context) {
        final SharedPreferences.Editor editor = getSettings(context).edit();
        editor.putString(KEY, value);
        editor.commit();
    }

    public String getDISPONIBILIDAD_DATA(Context context){
        return getSettings(context).getString(DISPONIBILIDAD_DATA, "null");
    }

    public void setDISPONIBILIDAD_DATA(String wsdata, Context context){
        setStringDataCommit(DISPONIBILIDAD_DATA, wsdata,context);


    }
}
