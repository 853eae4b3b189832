/*
 * Keeps process-wide state for the app. onCreate records the instance, builds the user and app
 * configuration objects, loads saved settings into them, configures the shared image loader and
 * starts GetFilterService. getInstance exposes the recorded instance to code that has no Context.
 * The two getWebServiceInstance methods lazily create one LiveWebService shared by every caller.
 */
package com.calvotro.myschool.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.calvotro.myschool.config.AppConfig;
import com.calvotro.myschool.config.UserConfig;
import com.calvotro.myschool.control.LiveWebService;
import com.calvotro.myschool.control.WebService;
import com.calvotro.myschool.service.GetFilterService;
import com.calvotro.myschool.utils.DateTimeUtil;
import com.calvotro.myschool.utils.LogUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

/**
 * @desc 应用程序类，用于保存整个应用的全局信息，例如用户信息，登陆信息等
 */
public class MSApplication extends Application {

	private static String TAG = "MySchoolMSApp";
	private static MSApplication application = null;
	private AppConfig mAppConfig;
	private UserConfig mUserConfig;
	private static WebService mWebService = null;
	
	public static MSApplication getInstance() {
		return application;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// This must come before AppConfig.getInstance below, which builds its AppConfig from
		// getInstance(); called any earlier, it would receive null.
		application = this;
		
		mUserConfig = new UserConfig(this);
		mAppConfig = AppConfig.getInstance();
		initLogSettings();
		initAppConfig();
		initUserConfig();
		initImageLoader(this);
		
		startService(new Intent(this, GetFilterService.class));
	}

	private void initLogSettings() {
		LogUtil.setIsLogEnabled(true);
		// Each process start gets a fresh log file name, built from the current date and time plus
		// ".log".
		LogUtil.setLogFileName(DateTimeUtil.getNowDateTimeString("yyyy-MM-dd HH:mm:ss") + ".log");
	}

	private void initAppConfig() {
		mAppConfig.loadAppInfo();
	}
	
	private void initUserConfig() {
		mUserConfig.loadUserInfo();
	}
	
	/**
	 * 初始化ImageLoader
	 * @param context 上下文
	 */
	private void initImageLoader(Context context) {
        // Background loads run at priority NORM_PRIORITY - 2 (5 - 2 = 3), and the newest queued
        // request is served first. The memory cache keeps one size per image, and disk cache files
        // are named by the MD5 of the image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);
    }
	
	/**
	 * Only the first call to either overload builds the service. After that, url is ignored and
	 * the existing instance is returned, so changing the address needs setWebServiceUrl.
	 */
	public static WebService getWebServiceInstance(String url) {
		if(mWebService == null) {
			mWebService = new LiveWebService(url);
		}
		return mWebService;
	}
	
	public static WebService getWebServiceInstance() {
		if(mWebService == null) {
			mWebService = new LiveWebService();
		}
		return mWebService;
	}
}
