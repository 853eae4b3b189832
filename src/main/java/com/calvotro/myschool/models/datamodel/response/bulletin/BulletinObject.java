/*
 * Gson fills one bulletin's text fields and image list from its JSON keys; the class only exposes
 * getters.
 */
package com.calvotro.myschool.models.datamodel.response.bulletin;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of one bulletin.
 */
public class BulletinObject implements Serializable {

    /**
     * Kept as the server's text; no date parsing happens here.
     */
    @SerializedName("datetime")
    private String mDateTime;

    @SerializedName("source")
    private String mSource;

    @SerializedName("author")
    private String mAuthor;

    @SerializedName("title")
    private String mTitle;

    /**
     * Null when the key is absent, like every other String field here.
     */
    @SerializedName("content")
    private String mContent;

    /**
     * Null when the key is absent.
     */
    @SerializedName("bulletinimages")
    private List<BulletinImage> mBulletinImages;

    public String getDateTime() {
        return mDateTime;
    }

    public String getSource() {
        return mSource;
    }

    public String getAuthor() {
        return mAuthor;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    /**
     * Hands back the stored list, not a copy.
     */
    public List<BulletinImage> getBulletinImages() {
        return mBulletinImages;
    }
}
