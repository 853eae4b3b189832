package com.calvotro.myschool.service;

import android.app.IntentService;

/**
 * MSIntentService is a base of intent service.
 */
public abstract class MSIntentService extends IntentService {

    protected static final String BASE_TAG = "MySchool_";
    /**
     * A subclass may reassign this, as GetFilterService does in onCreate, keeping the BASE_TAG
     * prefix.
     */
    protected String TAG = BASE_TAG + "MSIntentService";

    public MSIntentService(String name) {
        super(name);
    }

}
