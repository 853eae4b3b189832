/*
 * A BaseFilter whose first two constructors fix the kind to FEATURE, while the map constructor
 * takes whatever kind is stored in the map.
 */
package com.calvotro.myschool.models.dbmodel.filter;

import java.util.HashMap;

/**
 * FeatureFilter is used for the filter of feature.
 */
public class FeatureFilter extends BaseFilter {

    public FeatureFilter() {
        super(FilterType.FEATURE);
    }

    public FeatureFilter(int ID, String name) {
        super(FilterType.FEATURE, ID, name);
    }

    public FeatureFilter(HashMap<String, String> hashMap) {
        super(hashMap);
    }

}
