package com.calvotro.myschool.models.datamodel.request;

import com.calvotro.myschool.managers.httpmanager.IRequestParams;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

/**
 * Body of PATCH account/{id} that verifies the telephone with the code sent to it.
 */
public class VerifyUserCode implements IRequestParams {

    @SerializedName("checkcode")
    private String mCheckCode;

    public void setCheckCode(String checkCode) {
        mCheckCode = checkCode;
    }

    @Override
    public String getRequest(Gson gson) {
        return gson.toJson(this);
    }

    @Override
    public String getPrintableRequest(Gson gson) {
        return getRequest(gson);
    }
}
