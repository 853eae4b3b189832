/*
 * Sets the inherited file name to user_config and mirrors the signed-in user's profile between
 * shared preferences and the CurrentUser singleton. loadUserInfo copies stored values into
 * CurrentUser. saveUserInfo writes new values and commits, then calls loadUserInfo so memory
 * matches storage, then puts the password back in memory.
 */
package com.calvotro.myschool.config;

import android.content.Context;

import com.calvotro.myschool.models.datamodel.CurrentUser;

/**
 * @desc 用户信息类，用于存取用户信息
 */
public class UserConfig extends BaseConfig {
	private static final String FILE_NAME = "user_config";

	public static final String USER_ID = "userID";
	public static final String IS_TELEPHONE_VERIFIED = "isTelephoneVerified";
	public static final String NAME = "name";
	public static final String TELEPHONE = "telephone";
	public static final String PASSWORD = "password";
	public static final String USERNAME = "userName";
	public static final String ROLE = "role";

	public UserConfig(Context context) {
		super(context);
		mFileName = FILE_NAME;
	}
	
	/**
	 * 加载已保存的个人信息
	 */
	public void loadUserInfo() {
		// Absent keys fall back to 0 for the user ID and the verification flag and to "" for text
		// fields, so a fresh install yields user 0 with empty strings.
		CurrentUser.shareInstance().setUserID(getSharedPreferences().getInt(USER_ID, 0));
		CurrentUser.shareInstance().setName(getSharedPreferences().getString(NAME, ""));
		CurrentUser.shareInstance().setUserName(getSharedPreferences().getString(USERNAME, ""));
		CurrentUser.shareInstance().setTelephone(getSharedPreferences().getString(TELEPHONE, ""));
		CurrentUser.shareInstance().setPassword(getSharedPreferences().getString(PASSWORD, ""));
		CurrentUser.shareInstance().setRole(getSharedPreferences().getString(ROLE, ""));
		CurrentUser.shareInstance().setIsTelephoneVerified(getSharedPreferences().getInt(IS_TELEPHONE_VERIFIED, 0));
	}
	
	/**
	 * Arguments go in the order name, userName, telephone, role, password, isTelephoneVerified,
	 * userID; the two trailing ints compile even when swapped.
	 */
	public void saveUserInfo(String name, String userName, String telephone,
			String role, String password, int isTelephoneVerified, int userID) {
		getSharedPreferencesEditor().putString(NAME, name);
		getSharedPreferencesEditor().putString(USERNAME, userName);
		getSharedPreferencesEditor().putString(TELEPHONE, telephone);
		getSharedPreferencesEditor().putString(ROLE, role);
		// The password is kept in memory only, never in the preferences file.
		getSharedPreferencesEditor().remove(PASSWORD);
		getSharedPreferencesEditor().putInt(USER_ID, userID);
		getSharedPreferencesEditor().putInt(IS_TELEPHONE_VERIFIED, isTelephoneVerified);
		getSharedPreferencesEditor().commit();

		// Update user info 更新当前对象信息
		loadUserInfo();
		// This must follow loadUserInfo. That call copies the just-removed password key, which
		// reads as "", into CurrentUser, and this line restores the given password.
		CurrentUser.shareInstance().setPassword(password);
	}
}
