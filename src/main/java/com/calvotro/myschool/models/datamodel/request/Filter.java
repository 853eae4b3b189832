/*
 * Leaf filter that adds a plain string val beside the inherited name and op.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.google.gson.annotations.SerializedName;

public class Filter extends BaseFilter {

    @SerializedName("val")
    private String mValue;

    public String getValue() {
        return mValue;
    }

    public void setValue(String value) {
        mValue = value;
    }

}
