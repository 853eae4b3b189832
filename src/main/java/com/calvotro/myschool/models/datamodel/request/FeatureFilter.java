/*
 * Filter whose val is itself a nested Filter, so its JSON value is an object rather than a string.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.google.gson.annotations.SerializedName;

public class FeatureFilter extends BaseFilter{

    @SerializedName("val")
    private Filter mValue;

    public Filter getValue() {
        return mValue;
    }

    public void setValue(Filter value) {
        mValue = value;
    }
}
