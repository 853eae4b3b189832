package com.calvotro.myschool.models.datamodel.response.institution;

import java.io.Serializable;

/**
 * An institution's "feetype"; it travels inside InstitutionObject, so it is Serializable.
 */
public class InstitutionFeeType implements Serializable {
}
