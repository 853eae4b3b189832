/*
 * Filter operators, which Gson writes by constant name, eq or any.
 */
package com.calvotro.myschool.models.datamodel.request;

import java.io.Serializable;

public enum FilterOp implements Serializable{
    eq,
    any;
}
