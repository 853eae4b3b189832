package com.calvotro.myschool.activity.base;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the activities that host support fragments; each one names itself in TAG.
 */
public class BaseFragmentActivity extends FragmentActivity {

    protected String TAG = "MySchool_BaseFragmentActivity";
}
