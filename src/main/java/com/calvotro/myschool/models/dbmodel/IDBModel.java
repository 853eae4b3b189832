package com.calvotro.myschool.models.dbmodel;

import java.util.HashMap;

/**
 * IDBModel is used for all DB data models to implements this.
 */
public interface IDBModel {
    /**
     * Returns the model's fields keyed by name, for storing in the DB.
     */
    HashMap<String, Object> getHashMap();
}
