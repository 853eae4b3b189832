/*
 * Gson fills one school record from JSON by key, writing the fields directly rather than through
 * the setters, and the object travels as Serializable. Area and school type each appear both as a
 * nested object and as a bare id, and setting one never updates the other. Most descriptive fields
 * are free text stored unparsed, and features and images come from nested arrays. Absent keys
 * leave null for objects, text and lists, and zero for numbers.
 */
package com.calvotro.myschool.models.datamodel.response.school;

import com.google.gson.annotations.SerializedName;
import com.calvotro.myschool.models.datamodel.response.filter.AreaPage;
import com.calvotro.myschool.models.datamodel.response.filter.SchoolTypePage;

import java.io.Serializable;
import java.util.ArrayList;

public class SchoolObject implements Serializable {

    @SerializedName("address")
    private String mAddress;

    @SerializedName("area")
    private AreaPage.Area mArea;

    @SerializedName("area_id")
    private int mAreaID;

    /**
     * Accessed through getId, unlike getID on the institution types; it is zero when the id key is
     * absent.
     */
    @SerializedName("id")
    private int mId;

    /**
     * Absent coordinates stay 0.0, so a missing location reads as latitude 0 and longitude 0.
     */
    @SerializedName("latitude")
    private double mLatitude;

    @SerializedName("longitude")
    private double mLongitude;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public AreaPage.Area getArea() {
        return mArea;
    }

    public void setArea(AreaPage.Area area) {
        mArea = area;
    }

    public int getAreaID() {
        return mAreaID;
    }

    public void setAreaID(int areaID) {
        mAreaID = areaID;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @SerializedName("artsource")
    private String mArtsource;

    public String getArtsource() {
        return mArtsource;
    }

    public void setArtsource(String artsource) {
        mArtsource = artsource;
    }

    @SerializedName("distinguish")
    private String mDistinguish;

    public String getDistinguish() {
        return mDistinguish;
    }

    public void setDistinguish(String distinguish) {
        mDistinguish = distinguish;
    }

    /**
     * Key feedesc maps to getFeedesc here, while InstitutionObject exposes the same key as
     * getFeeDesc.
     */
    @SerializedName("feedesc")
    private String mFeedesc;

    public String getFeedesc() {
        return mFeedesc;
    }

    public void setFeedesc(String feedesc) {
        mFeedesc = feedesc;
    }

    @SerializedName("leisure")
    private String mLeisure;

    public String getLeisure() {
        return mLeisure;
    }

    public void setLeisure(String leisure) {
        mLeisure = leisure;
    }

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @SerializedName("partner")
    private String mPartner;

    public String getPartner() {
        return mPartner;
    }

    public void setPartner(String partner) {
        mPartner = partner;
    }

    /**
     * Returned as the same list instance, so changes made by callers alter this object; it is null
     * if the schoolfeatures array is missing.
     */
    @SerializedName("schoolfeatures")
    private ArrayList<SchoolFeatures> mSchoolFeatures;

    public ArrayList<SchoolFeatures> getSchoolFeatures() {
        return mSchoolFeatures;
    }

    public void setSchoolFeatures(ArrayList<SchoolFeatures> schoolFeatures) {
        mSchoolFeatures = schoolFeatures;
    }

    /**
     * The field and its accessors are named images while the JSON key is schoolimages; the mapping
     * rests only on this annotation.
     */
    @SerializedName("schoolimages")
    private ArrayList<SchoolImage> mImages;

    public ArrayList<SchoolImage> getImages() {
        return mImages;
    }

    public void setImages(ArrayList<SchoolImage> images) {
        mImages = images;
    }

    /**
     * Nested type object, independent of mSchooltypeID, which may be present while this is null.
     */
    @SerializedName("schooltype")
    private SchoolTypePage.SchoolType mSchoolType;

    public SchoolTypePage.SchoolType getSchoolType() {
        return mSchoolType;
    }

    public void setSchoolType(SchoolTypePage.SchoolType schoolType) {
        mSchoolType = schoolType;
    }

    @SerializedName("schooltype_id")
    private int mSchooltypeID;

    public int getSchooltypeID() {
        return mSchooltypeID;
    }

    public void setSchooltypeID(int schooltypeID) {
        mSchooltypeID = schooltypeID;
    }

    @SerializedName("teachdesc")
    private String mTeachdesc;

    public String getTeachdesc() {
        return mTeachdesc;
    }

    public void setTeachdesc(String teachdesc) {
        mTeachdesc = teachdesc;
    }

    /**
     * The key spelling must match the payload exactly, because Gson compares names literally;
     * changing the annotation string would leave the field null.
     */
    @SerializedName("threashold")
    private String mThreashold;

    public String getThreashold() {
        return mThreashold;
    }

    public void setThreashold(String threashold) {
        mThreashold = threashold;
    }

    @SerializedName("website")
    private String mWebsite;

    public String getWebsite() {
        return mWebsite;
    }

    public void setWebsite(String website) {
        mWebsite = website;
    }
}
