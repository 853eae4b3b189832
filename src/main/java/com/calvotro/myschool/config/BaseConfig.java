package com.calvotro.myschool.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings kept in the shared preferences file named mFileName. A subclass may set mFileName in
 * its constructor: the file is opened by name when it is first read or written.
 */
public class BaseConfig {

    private static final String DEFAULT_FILE_NAME = "app_config";

    protected Context mContext;
    protected String mFileName = DEFAULT_FILE_NAME;

    private SharedPreferences.Editor mEditor;

    public BaseConfig(Context context) {
        mContext = context;
    }

    public SharedPreferences getSharedPreferences() {
        return mContext.getSharedPreferences(mFileName, Context.MODE_PRIVATE);
    }

    /**
     * Always the same editor, so the puts and the commit that follow each other meet in it.
     */
    public SharedPreferences.Editor getSharedPreferencesEditor() {
        if (mEditor == null) {
            mEditor = getSharedPreferences().edit();
        }
        return mEditor;
    }
}
