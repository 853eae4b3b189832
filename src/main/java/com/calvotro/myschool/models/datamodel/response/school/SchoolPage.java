/*
 * ResponsePage subclass that adds only a type parameter and has no members of its own.
 */
package com.calvotro.myschool.models.datamodel.response.school;

import com.calvotro.myschool.models.datamodel.response.base.ResponsePage;

public class SchoolPage<SchoolObject> extends ResponsePage {
}
