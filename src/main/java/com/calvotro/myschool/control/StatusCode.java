/*
 * Named HTTP status values 200, 201, 204 and 400, plus NETWORK_ERROR at 1000, which lies outside
 * the HTTP status range and so cannot match a server status.
 */
package com.calvotro.myschool.control;

public class StatusCode {
	public static final int OK=200;
	public static final int CREATE_OK=201;
	public static final int SMS_OK=204;
	public static final int BAD_REQUEST=400;
	public static final int NETWORK_ERROR=1000;

}
