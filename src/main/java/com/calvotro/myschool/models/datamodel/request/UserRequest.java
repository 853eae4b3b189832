/*
 * Request body for creating or modifying an account, written by Gson from whichever of its two
 * fields were set.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.calvotro.myschool.managers.httpmanager.IRequestParams;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Body of POST account and PATCH account/{id}: the name and telephone that are set.
 */
public class UserRequest implements IRequestParams {

    @SerializedName("name")
    private String mName;

    @SerializedName("telephone")
    private String mTelephone;

    public void setName(String name) {
        mName = name;
    }

    public void setTelephone(String telephone) {
        mTelephone = telephone;
    }

    @Override
    public String getRequest(Gson gson) {
        // Gson leaves out null fields, so setting only the telephone gives
        // {"telephone":"13900004444"}.
        return gson.toJson(this);
    }

    @Override
    public String getPrintableRequest(Gson gson) {
        return getRequest(gson);
    }
}
