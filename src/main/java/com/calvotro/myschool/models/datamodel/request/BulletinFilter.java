/*
 * Request body carrying a list of ordering rules, each a field and a direction, that serializes
 * itself whole to JSON with the supplied Gson under the key order_by.
 */
package com.calvotro.myschool.models.datamodel.request;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.calvotro.myschool.managers.httpmanager.IRequestParams;

import java.io.Serializable;
import java.util.List;

public class BulletinFilter implements Serializable,IRequestParams{

    @SerializedName("order_by")
    private List<OrderRule> mOrderRules;

    public List<OrderRule> getOrderRules() {
        return mOrderRules;
    }

    public void setOrderRules(List<OrderRule> orderRules) {
        mOrderRules = orderRules;
    }

    /**
     * Inner, non-static class, so creating an instance needs an enclosing BulletinFilter; each
     * rule is written as an object with field and direction keys.
     */
    public class OrderRule implements Serializable{

        @SerializedName("field")
        private String mField;
        @SerializedName("direction")
        private String mDirection;

        public String getField() {
            return mField;
        }

        public void setField(String field) {
            mField = field;
        }

        public String getDirection() {
            return mDirection;
        }

        public void setDirection(String direction) {
            mDirection = direction;
        }
    }

    @Override
    public String getRequest(Gson gson) {
        return gson.toJson(this);
    }

    /**
     * The printable form is the same JSON as the request itself.
     */
    @Override
    public String getPrintableRequest(Gson gson) {
        return getRequest(gson);
    }
}
