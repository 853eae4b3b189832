package com.calvotro.myschool;

import android.app.Application;
import android.content.Intent;
import android.widget.TabHost;

import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.activity.school.SchoolFragment;
import com.calvotro.myschool.config.AppConfig;
import com.calvotro.myschool.service.GetFilterService;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startLoadsTheAppAndOpensFiveTabs() {
        Application application = RuntimeEnvironment.getApplication();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();

        assertTrue(AppConfig.getInstance().isLaunchedFirstTime());
        assertTrue(ImageLoader.getInstance().isInited());
        // getNextStartedService returns the earliest service start recorded on the application, so
        // this checks that GetFilterService was the first service started.
        Intent service = shadowOf(application).getNextStartedService();
        assertEquals(GetFilterService.class.getName(), service.getComponent().getClassName());

        TabHost tabHost = activity.findViewById(android.R.id.tabhost);
        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("school") instanceof SchoolFragment);
        // The PushManager on the test classpath only logs, so a log entry under its tag shows that
        // start-up called startWork. get(0) fails if nothing was logged.
        assertTrue(ShadowLog.getLogsForTag("PushManager").get(0).msg.contains("push_api_key"));
    }
}
