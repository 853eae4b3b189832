/*
 * Gson-mapped record linking one institution id to one feature id, filled from the JSON keys
 * shown; an absent key leaves the int at 0, which looks the same as a real zero id.
 */
package com.calvotro.myschool.models.datamodel.response.institution;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstitutionFeatures implements Serializable {

    @SerializedName("institution_id")
    private int mInstitutionID;

    @SerializedName("feature_id")
    private int mFeatureID;

    public int getFeatureID() {
        return mFeatureID;
    }

    public void setFeatureID(int featureID) {
        mFeatureID = featureID;
    }

    public int getInstitutionID() {
        return mInstitutionID;
    }

    public void setInstitutionID(int institutionID) {
        mInstitutionID = institutionID;
    }
}
