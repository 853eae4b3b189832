package com.calvotro.myschool.activity.base;

import android.app.Activity;

/**
 * Base of the plain activities; each one names itself in TAG.
 */
public class BaseActivity extends Activity {

    protected String TAG = "MySchool_BaseActivity";
}
