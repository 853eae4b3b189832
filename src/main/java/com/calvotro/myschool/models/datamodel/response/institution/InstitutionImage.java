/*
 * Gson-mapped image entry for an institution; the stored file name is only the relative part, and
 * the getter joins it to the service's base URL.
 */
package com.calvotro.myschool.models.datamodel.response.institution;

import com.calvotro.myschool.control.LiveWebService;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InstitutionImage implements Serializable {

    @SerializedName("file")
    private String mFile;

    @SerializedName("id")
    private int mID;

    @SerializedName("institution_id")
    private int mInstitutionID;

    /**
     * Returns FILE_BASE_URL followed by the stored name, so a value passed to setFile does not
     * come back unchanged; a null name gives the text null appended.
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

    public int getInstitutionID() {
        return mInstitutionID;
    }

    public void setInstitutionID(int institutionID) {
        mInstitutionID = institutionID;
    }
}
