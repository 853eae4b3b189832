/*
 * Contract for the server calls that LiveWebService implements. Each method returns an
 * HTTPRequestResponse for one request, list methods take a page number, and the base URL can be
 * swapped through setWebServiceUrl.
 */
package com.calvotro.myschool.control;

import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.models.datamodel.request.BulletinFilter;
import com.calvotro.myschool.models.datamodel.request.Filters;
import com.calvotro.myschool.models.datamodel.request.UserRequest;
import com.calvotro.myschool.models.datamodel.request.VerifyUserCode;

public interface WebService{
	void setWebServiceUrl(String url);

	/**
	 * request is a path template appended to the base URL; params, when non-empty, fill its %1$
	 * placeholders through String.format.
	 */
	String getRequestUrl(String request, Object... params);
	
	HTTPRequestResponse getAreas(int page);
	HTTPRequestResponse getSchoolType(int page);
	HTTPRequestResponse getAgeSpan(int page);
	HTTPRequestResponse getFeatures(int page);
	HTTPRequestResponse getBulletins(int page, BulletinFilter filter);
	HTTPRequestResponse getSchools(int page, Filters filters);
	HTTPRequestResponse getInstitutions(int page, Filters filters);
	HTTPRequestResponse postUserInfo(UserRequest userRequest);
	HTTPRequestResponse patchCheckCode(VerifyUserCode verifyUserCode, int userID);
	HTTPRequestResponse patchUserInfo(UserRequest userRequest, int userID);
}
