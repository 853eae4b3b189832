/*
 * Gson model of an account read from the server's JSON; it has only getters, so the fields are
 * filled by Gson.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.google.gson.annotations.SerializedName;

/**
 * The account the server answers with.
 */
public class User {

    /**
     * 0 when the key is absent, like mIsTelephoneVerified.
     */
    @SerializedName("id")
    private int mID;

    @SerializedName("name")
    private String mName;

    @SerializedName("username")
    private String mUserName;

    @SerializedName("telephone")
    private String mTelephone;

    @SerializedName("role")
    private String mRole;

    @SerializedName("password")
    private String mPassword;

    /**
     * 1 after the telephone is verified and 0 before, which is the field the tests check.
     */
    @SerializedName("istelephoneverified")
    private int mIsTelephoneVerified;

    public int getID() {
        return mID;
    }

    public String getName() {
        return mName;
    }

    public String getUserName() {
        return mUserName;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public String getRole() {
        return mRole;
    }

    public String getPassword() {
        return mPassword;
    }

    public int getIsTelephoneVerified() {
        return mIsTelephoneVerified;
    }
}
