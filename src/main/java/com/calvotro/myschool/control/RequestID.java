/*
 * Tags each request LiveWebService builds, with one constant per web service call, so its response
 * can be told apart.
 */
package com.calvotro.myschool.control;

// all request types supported
public enum RequestID {
	GET_AREA,
	GET_SCHOOL_TYPE,
	GET_FEATURE,
	GET_AGE_SPAN,
	GET_BULLETIN,
	GET_SCHOOL,
	GET_INSTITUTION,
	POST_USER,
	VERIFY_CHECK_CODE,
	PATCH_USER_INFO
}
