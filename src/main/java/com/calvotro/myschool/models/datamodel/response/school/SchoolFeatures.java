/*
 * Gson-mapped link from a school id to a feature id, both kept as strings, unlike the int school
 * id in SchoolImage, so matching across the two needs a conversion; absent keys leave null.
 */
package com.calvotro.myschool.models.datamodel.response.school;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SchoolFeatures implements Serializable {

    @SerializedName("feature_id")
    private String mFeatureID;

    @SerializedName("school_id")
    private String mSchoolID;

    public String getFeatureID() {
        return mFeatureID;
    }

    public void setFeatureID(String featureID) {
        mFeatureID = featureID;
    }

    public String getSchoolID() {
        return mSchoolID;
    }

    public void setSchoolID(String schoolID) {
        mSchoolID = schoolID;
    }
}
