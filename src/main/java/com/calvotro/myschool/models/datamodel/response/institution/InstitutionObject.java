/*
 * Gson reads one institution record from JSON into these fields by key, writing the fields
 * directly rather than through the setters, and the object is passed around as Serializable. Age
 * span, area and fee type each arrive twice, as a nested object and as a bare id, and nothing here
 * keeps each pair consistent. The lists of features and images come from nested arrays in the same
 * payload. Absent keys leave null for objects, strings and lists, and zero for numbers.
 */
package com.calvotro.myschool.models.datamodel.response.institution;

import com.google.gson.annotations.SerializedName;
import com.calvotro.myschool.models.datamodel.response.filter.AgeSpanPage;
import com.calvotro.myschool.models.datamodel.response.filter.AreaPage;

import java.io.Serializable;
import java.util.ArrayList;

public class InstitutionObject implements Serializable {

    @SerializedName("address")
    private String mAddress;

    /**
     * Nested age span object; it is null if the payload omits the agespan key, even when
     * agespan_id is present.
     */
    @SerializedName("agespan")
    private AgeSpanPage.AgeSpan mAgeSpan;

    @SerializedName("agespan_id")
    private int mAgeSpanID;

    @SerializedName("area")
    private AreaPage.Area mArea;

    /**
     * Set independently of mArea; setAreaID does not update the nested object, and setArea does
     * not update this id.
     */
    @SerializedName("area_id")
    private int mAreaID;

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public AgeSpanPage.AgeSpan getAgeSpan() {
        return mAgeSpan;
    }

    public void setAgeSpan(AgeSpanPage.AgeSpan ageSpan) {
        mAgeSpan = ageSpan;
    }

    public int getAgeSpanID() {
        return mAgeSpanID;
    }

    public void setAgeSpanID(int ageSpanID) {
        mAgeSpanID = ageSpanID;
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

    @SerializedName("featuredesc")
    private String mFeatureDesc;

    public String getFeatureDesc() {
        return mFeatureDesc;
    }

    public void setFeatureDesc(String featureDesc) {
        mFeatureDesc = featureDesc;
    }

    @SerializedName("feedesc")
    private String mFeeDesc;

    public String getFeeDesc() {
        return mFeeDesc;
    }

    public void setFeeDesc(String feeDesc) {
        mFeeDesc = feeDesc;
    }

    /**
     * Fee type arrives here as a nested object and separately as feetype_id below; the two are
     * stored side by side without any check.
     */
    @SerializedName("feetype")
    private InstitutionFeeType mInstitutionFeeType;

    public InstitutionFeeType getInstitutionFeeType() {
        return mInstitutionFeeType;
    }

    public void setInstitutionFeeType(InstitutionFeeType institutionFeeType) {
        mInstitutionFeeType = institutionFeeType;
    }

    @SerializedName("feetype_id")
    private int mFeeTypeID;

    public int getFeeTypeID() {
        return mFeeTypeID;
    }

    public void setFeeTypeID(int feeTypeID) {
        mFeeTypeID = feeTypeID;
    }

    @SerializedName("id")
    private int mID;

    public int getID() {
        return mID;
    }

    public void setID(int ID) {
        mID = ID;
    }

    /**
     * The getter returns this list itself, not a copy, so edits made by callers change this
     * object; the list is null when the institutionfeatures key is absent.
     */
    @SerializedName("institutionfeatures")
    private ArrayList<InstitutionFeatures> mInstitutionFeatures;

    public ArrayList<InstitutionFeatures> getInstitutionFeatures() {
        return mInstitutionFeatures;
    }

    public void setInstitutionFeatures(ArrayList<InstitutionFeatures> institutionFeatures) {
        mInstitutionFeatures = institutionFeatures;
    }

    /**
     * Each element builds its full URL in getFile; the list is null when the array key is missing.
     */
    @SerializedName("institutionimages")
    private ArrayList<InstitutionImage> mInstitutionImages;

    public ArrayList<InstitutionImage> getInstitutionImages() {
        return mInstitutionImages;
    }

    public void setInstitutionImages(ArrayList<InstitutionImage> institutionImages) {
        mInstitutionImages = institutionImages;
    }

    /**
     * Defaults to 0.0 when absent, which is a real coordinate, so a missing position reads as
     * latitude 0, longitude 0 instead of failing.
     */
    @SerializedName("latitude")
    private double mLatitude;

    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    @SerializedName("longitude")
    private double mLongitude;

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }

    @SerializedName("location")
    private String mLocation;

    public String getLocation() {
        return mLocation;
    }

    public void setLocation(String location) {
        mLocation = location;
    }

    @SerializedName("name")
    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    @SerializedName("telephone")
    private String mTelephone;

    public String getTelephone() {
        return mTelephone;
    }

    public void setTelephone(String telephone) {
        mTelephone = telephone;
    }

    /**
     * Kept as raw text from the payload; no time parsing or format check happens here, so callers
     * must compare opening and closing times themselves.
     */
    @SerializedName("timeclose")
    private String mTimeClose;

    public String getTimeClose() {
        return mTimeClose;
    }

    public void setTimeClose(String timeClose) {
        mTimeClose = timeClose;
    }

    @SerializedName("timeopen")
    private String mTimeOpen;

    public String getTimeOpen() {
        return mTimeOpen;
    }

    public void setTimeOpen(String timeOpen) {
        mTimeOpen = timeOpen;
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
