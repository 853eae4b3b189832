/*
 * ResponsePage subclass that adds only a type parameter and has no members of its own.
 */
package com.calvotro.myschool.models.datamodel.response.institution;

import com.calvotro.myschool.models.datamodel.response.base.ResponsePage;

public class InstitutionPage<InstitutionObject> extends ResponsePage{
}
