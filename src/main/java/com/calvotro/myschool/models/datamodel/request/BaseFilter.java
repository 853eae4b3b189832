/*
 * Serializable base for request filters, holding a field name and an operator that Gson writes
 * under the JSON keys name and op; subclasses add the val value.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseFilter implements Serializable{


    @SerializedName("name")
    protected String mName;

    @SerializedName("op")
    protected FilterOp mFilterOp;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public FilterOp getFilterOp() {
        return mFilterOp;
    }

    public void setFilterOp(FilterOp filterOp) {
        mFilterOp = filterOp;
    }
}
