/*
 * Shows the terms of service screen, which the terms text in both info fragments opens.
 */
package com.calvotro.myschool.activity.me;

import android.os.Bundle;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseActivity;

public class TermsActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_terms_of_service);

        TAG = "MySchool_TermsActivity";

    }
}
