/*
 * Lazily created singleton for app-wide settings. loadAppInfo reads the first-launch flag from
 * shared preferences and fixes debug mode on, setIsLaunchedFirstTime writes the flag back, and
 * getLanguage reads the current locale's language code.
 */
package com.calvotro.myschool.config;

import android.content.Context;
import android.content.res.Configuration;

import com.calvotro.myschool.application.MSApplication;

/**
 * @desc 程序类，用于存取于该应用的配置信息，单例模式，生命周期同当前应用一致，可直接使用
 */
public class AppConfig extends BaseConfig {

	private static final String IS_FIRST_LAUNCHED = "isLaunchedFirstTime";
	
	private static AppConfig appConfig = null;
	
	public static final String LANGUAGE_EN = "en";
	public static final String LANGUAGE_ZH = "zh";
	
	private boolean isDebugMode;
	private boolean isLaunchedFirstTime;
	private String language = null;
	
	public AppConfig(Context context) {
		super(context);
	}

	/**
	 * Uses MSApplication.getInstance() as its context, so the first call must come after
	 * MSApplication.onCreate has set that instance.
	 */
	public static AppConfig getInstance() {
		if(appConfig == null) {
			appConfig = new AppConfig(MSApplication.getInstance());
		}
		return appConfig;
	}
	
	/**
	 * 加载配置信息
	 */
	public void loadAppInfo() {
		isDebugMode = true;
		// A missing key reads as true, so a fresh install counts as a first launch until
		// setIsLaunchedFirstTime(false) is stored.
		isLaunchedFirstTime = getSharedPreferences().getBoolean(IS_FIRST_LAUNCHED,
						true);
	}

	
	public void setIsLaunchedFirstTime(boolean isLaunchedFirstTime) {
		this.isLaunchedFirstTime = isLaunchedFirstTime;
		getSharedPreferencesEditor().putBoolean(IS_FIRST_LAUNCHED, isLaunchedFirstTime);
		getSharedPreferencesEditor().commit();
	}
	
	/**
	 * 获取当前语言
	 */
	public String getLanguage() {
		@SuppressWarnings("deprecation")
		Configuration config = mContext.getResources().getConfiguration();
		// Re-read on every call, so a locale change shows up at once; compare the result with
		// LANGUAGE_EN or LANGUAGE_ZH.
		language = config.locale.getLanguage();
		return language;
	}

	public Boolean isDebugMode() {
		return isDebugMode;
	}

	public Boolean isLaunchedFirstTime() {
		return isLaunchedFirstTime;
	}

}
