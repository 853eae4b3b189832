/*
 * Request parameter holding a list of BaseFilter entries, serialized by Gson under the key
 * filters.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.calvotro.myschool.managers.httpmanager.IRequestParams;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A list query's "q": {"filters":[{"name","op","val"}, ...]}.
 */
public class Filters implements Serializable, IRequestParams {

    /**
     * Each entry is written through BaseFilter's own Gson mapping.
     */
    @SerializedName("filters")
    private List<BaseFilter> mFilters;

    public void setFilters(List<BaseFilter> filters) {
        mFilters = filters;
    }

    @Override
    public String getRequest(Gson gson) {
        // With no filters set, Gson skips the null list and the result is {}.
        return gson.toJson(this);
    }

    @Override
    public String getPrintableRequest(Gson gson) {
        return getRequest(gson);
    }
}
