/*
 * Paged response for age spans, whose inner AgeSpan carries an id, a name and an age range read
 * from the keys fromage and toage.
 */
package com.calvotro.myschool.models.datamodel.response.filter;

import com.google.gson.annotations.SerializedName;
import com.calvotro.myschool.models.datamodel.response.base.ResponsePage;

import java.io.Serializable;

public class AgeSpanPage<AgeSpan> extends ResponsePage{


    /**
     * Non-static inner class, so an instance needs an enclosing AgeSpanPage; both age bounds are
     * ints and stay 0 when the JSON omits them.
     */
    public class AgeSpan implements Serializable{
        @SerializedName("fromage")
        private int mFromAge;

        @SerializedName("id")
        private int mID;

        @SerializedName("name")
        private String mName;

        @SerializedName("toage")
        private int mToAge;

        public int getFromAge() {
            return mFromAge;
        }

        public void setFromAge(int fromAge) {
            mFromAge = fromAge;
        }

        public int getID() {
            return mID;
        }

        public void setID(int ID) {
            mID = ID;
        }

        public String getName() {
            return mName;
        }

        public void setName(String name) {
            mName = name;
        }

        public int getToAge() {
            return mToAge;
        }

        public void setToAge(int toAge) {
            mToAge = toAge;
        }
    }

}
