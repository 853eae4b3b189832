/*
 * Image entry of a bulletin, read from the JSON keys file and id; its file getter prefixes the
 * stored value with LiveWebService.FILE_BASE_URL.
 */
package com.calvotro.myschool.models.datamodel.response.bulletin;

import com.calvotro.myschool.control.LiveWebService;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulletinImage implements Serializable{
    @SerializedName("file")
    private String mFile;
    @SerializedName("id")
    private int mID;

    /**
     * The prefix is added on every read, while the field keeps the value exactly as set.
     */
    public String getFile() {
        return LiveWebService.FILE_BASE_URL + mFile;
    }

    public void setFile(String file) {
        mFile = file;
    }

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }
}
