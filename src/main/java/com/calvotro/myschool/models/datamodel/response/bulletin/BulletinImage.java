package com.calvotro.myschool.models.datamodel.response.bulletin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BulletinImage implements Serializable{
    @SerializedName("file")
    private String mFile;
    @SerializedName("id")
    private int mID;

    public String getFile() {
        // Returns a full URL, not the stored value. setFile expects only the file part, so passing
        // a getFile result back in would add the prefix twice.
        return "http://203.0.113.10/bd/web/files/" + mFile;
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
