/*
 * ResponsePage type whose inner SchoolType class is the Gson model of one school type entry.
 */
package com.calvotro.myschool.models.datamodel.response.filter;

import com.google.gson.annotations.SerializedName;
import com.calvotro.myschool.models.datamodel.response.base.ResponsePage;

import java.io.Serializable;

public class SchoolTypePage<SchoolType> extends ResponsePage{

    /**
     * One school type with its id and name.
     */
    public class SchoolType implements Serializable{
        /**
         * Gson fills it from the id key; it stays 0 when the key is absent.
         */
        @SerializedName("id")
        private int mID;

        @SerializedName("name")
        private String mName;

        public int getID() {
            return mID;
        }

        public String getName() {
            return mName;
        }
    }

}
