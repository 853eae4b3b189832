/*
 * Talks to the school server over HTTP. Each public call picks a path template and lets
 * getRequestUrl join it to the base URL, filling in the page number or user ID. It wraps the URL,
 * a RequestType, a RequestID and an optional body in HTTPRequestParams. executeHTTPRequest then
 * sends these through a new HTTPRequestManager on a copy of one lazily built OkHttpClient. List
 * calls ask for page 1 at the bare path and for later pages with ?page=N. Optional filters are
 * serialized with Gson, URL-encoded and appended as a q parameter.
 */
package com.calvotro.myschool.control;

import com.google.gson.Gson;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestManager;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestManager.RequestType;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestParams;
import com.calvotro.myschool.managers.httpmanager.HTTPRequestResponse;
import com.calvotro.myschool.models.datamodel.request.BulletinFilter;
import com.calvotro.myschool.models.datamodel.request.Filters;
import com.calvotro.myschool.models.datamodel.request.UserRequest;
import com.calvotro.myschool.models.datamodel.request.VerifyUserCode;
import com.squareup.okhttp.OkHttpClient;

import java.net.URLEncoder;

public class LiveWebService implements WebService {

	@SuppressWarnings("unused")
	private static final String TAG = "LiveWebService";

	/**
	 * The server's address; the system property "myschool.server" points it elsewhere, such as
	 * at the stand-in on this machine.
	 */
	private static final String SERVER = System.getProperty("myschool.server", "http://203.0.113.10/bd");
	/**
	 * Built from SERVER rather than mBaseUrl, so neither setWebServiceUrl nor the url constructor
	 * moves file links.
	 */
	public static final String FILE_BASE_URL = SERVER + "/web/files/";
	private static final String BASE_URL = SERVER + "/api/v1.0";
	private static final String AREA = "/area";
	/**
	 * getRequestUrl fills the %1$d placeholders; for example, page 3 gives base + "/area?page=3".
	 */
	private static final String AREA_PAGE = AREA + "?page=%1$d";
	private static final String SCHOOL_TYPE = "/schooltype";
	private static final String SCHOOL_TYPE_PAGE = SCHOOL_TYPE + "?page=%1$d";
	private static final String FEATURE = "/feature";
	private static final String FEATURE_PAGE = FEATURE + "?page=%1$d";
	private static final String AGE_SPAN = "/agespan";
	private static final String AGE_SPAN_PAGE = AGE_SPAN + "?page=%1$d";
	private static final String BULLETIN = "/bulletin";
	private static final String BULLETIN_PAGE = BULLETIN + "?page=%1$d";
	private static final String BULLETIN_FILTER = "?q=%1$s";
	private static final String SCHOOL = "/school";
	private static final String SCHOOL_PAGE = SCHOOL + "?page=%1$d";
	private static final String SCHOOL_FILTER = "?q=%1$s";
	private static final String INSTITUTION = "/institution";
	private static final String INSTITUTION_PAGE = INSTITUTION + "?page=%1$d";
	private static final String INSTITUTION_FILTER = "?q=%1$s";
	private static final String USER_ACCOUNT = "/account";
	/**
	 * With userID 42 the path becomes /account/42. patchCheckCode and patchUserInfo share this
	 * path and differ only in RequestID and body.
	 */
	private static final String PATCH_USER = USER_ACCOUNT + "/%1$d";

	private static final int CONNECT_TIMEOUT = 3000;
	private static final int READ_TIMEOUT = 3000;

	private OkHttpClient mOkHttpClient;
	private String mBaseUrl;

	/**
	 * The given URL replaces BASE_URL entirely, so it must include any API prefix the paths
	 * expect.
	 */
	public LiveWebService(String baseUrl) {
		mBaseUrl = baseUrl;
	}

	public LiveWebService() {
		mBaseUrl = BASE_URL;
	}

	@Override
	public void setWebServiceUrl(String url) {
		mBaseUrl = url;
	}

	@Override
	public String getRequestUrl(String request, Object... params) {
		String url = mBaseUrl + request;

		// String.format runs over the whole joined URL, so any % in the base URL is read as a
		// format specifier too. Extra arguments are ignored, as when page 1 uses a path with no
		// placeholder.
		if (params != null && params.length != 0) {
			url = String.format(url, params);
		}

		return url;
	}

	@Override
	public HTTPRequestResponse getAreas(int page) {
		// Only page 1 takes the bare path; any other value, including 0 or a negative number, is
		// sent as ?page=N.
		String url = this.getRequestUrl((page == 1) ? AREA : AREA_PAGE, page);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_AREA, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse getSchoolType(int page) {
		String url = this.getRequestUrl((page == 1) ? SCHOOL_TYPE : SCHOOL_TYPE_PAGE, page);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_SCHOOL_TYPE, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse getAgeSpan(int page) {
		String url = this.getRequestUrl((page == 1) ? AGE_SPAN : AGE_SPAN_PAGE, page);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_AGE_SPAN, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse getFeatures(int page) {
		String url = this.getRequestUrl((page == 1) ? FEATURE : FEATURE_PAGE, page);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_FEATURE, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse getBulletins(int page, BulletinFilter bulletinFilter) {
		String url = this.getRequestUrl((page == 1) ? BULLETIN : BULLETIN_PAGE, page);
		if(bulletinFilter != null) {
			// For example, page 1 gives base + "/bulletin?q=<encoded JSON>" and page 2 gives base
			// + "/bulletin?page=2&q=<encoded JSON>", where substring(1) drops the leading ?.
			String filter = String.format(BULLETIN_FILTER, toURLEncoded(bulletinFilter.getRequest(new Gson())));
			// the page parameter has already opened the query string
			url += (page == 1) ? filter : "&" + filter.substring(1);
		}
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_BULLETIN, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse getSchools(int page, Filters filters) {
		String url = this.getRequestUrl((page == 1) ? SCHOOL : SCHOOL_PAGE, page);
		if(filters != null) {
			String filter = String.format(SCHOOL_FILTER, toURLEncoded(filters.getRequest(new Gson())));
			// the page parameter has already opened the query string
			url += (page == 1) ? filter : "&" + filter.substring(1);
		}
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_SCHOOL, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse getInstitutions(int page, Filters filters) {
		String url = this.getRequestUrl((page == 1) ? INSTITUTION : INSTITUTION_PAGE, page);
		if(filters != null) {
			// Uses getPrintableRequest where getSchools uses getRequest, so the two lists may send
			// different text for the same Filters.
			String filter = String.format(INSTITUTION_FILTER, toURLEncoded(filters.getPrintableRequest(new Gson())));
			// the page parameter has already opened the query string
			url += (page == 1) ? filter : "&" + filter.substring(1);
		}
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.GET, url, null, RequestID.GET_INSTITUTION, null);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse postUserInfo(UserRequest userRequest) {
		// No params are passed, so the path is not run through String.format.
		String url = this.getRequestUrl(USER_ACCOUNT);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.POST, url, null, RequestID.POST_USER, userRequest);
		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	@Override
	public HTTPRequestResponse patchCheckCode(VerifyUserCode verifyUserCode,
			int userID) {
		String url = this.getRequestUrl(PATCH_USER, userID);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.PATCH, url, null, RequestID.VERIFY_CHECK_CODE,
				verifyUserCode);

		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}

	@Override
	public HTTPRequestResponse patchUserInfo(UserRequest userRequest, int userID) {
		String url = this.getRequestUrl(PATCH_USER, userID);
		HTTPRequestParams httpRequestParams = new HTTPRequestParams(
				RequestType.PATCH, url, null, RequestID.PATCH_USER_INFO,
				userRequest);

		return executeHTTPRequest(httpRequestParams, CONNECT_TIMEOUT,
				READ_TIMEOUT);
	}
	
	// Sending request
	public HTTPRequestResponse executeHTTPRequest(
			HTTPRequestParams httpRequestParams, int connectTimeout,
			int readTimeout) {
		// A new manager per call carries the timeouts; only the OkHttpClient behind it is reused.
		HTTPRequestManager httpRequestManager = new HTTPRequestManager(
				httpRequestParams);
		httpRequestManager.setConnectTimeout(connectTimeout);
		httpRequestManager.setReadTimeout(readTimeout);

		OkHttpClient okHttpClient = getOkHttpClient();

		return httpRequestManager.sendRequest(okHttpClient);
	}

	protected OkHttpClient getOkHttpClient() {
		if (mOkHttpClient == null) {
			mOkHttpClient = new OkHttpClient();
		}

		// One client is built on first use, and each request gets its own clone, so changes made
		// to a copy leave the kept instance as it was.
		return mOkHttpClient.clone();
	}

	public static String toURLEncoded(String text) {
		// Null or empty input returns "" without encoding. A non-null filter whose JSON is empty
		// still appends an empty q parameter.
		if (text == null || text.equals("")) {
			return "";
		}

		try {
			// Form-encodes with UTF-8, so spaces become + and braces, quotes and colons become %XX
			// escapes; any exception is printed and "" is returned.
			return URLEncoder.encode(new String(text.getBytes(), "UTF-8"), "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}
}
