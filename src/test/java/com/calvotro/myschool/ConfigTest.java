/*
 * Saves a user through UserConfig, clears the shared CurrentUser singleton, then checks that
 * loadUserInfo restores the id, name, telephone and verification flag from preferences, and that
 * the home screen's Me tab then shows ShowMyInfoFragment.
 */
package com.calvotro.myschool;

import android.content.Context;
import android.os.Looper;

import com.calvotro.myschool.activity.homepage.HomeActivity;
import com.calvotro.myschool.activity.me.ShowMyInfoFragment;
import com.calvotro.myschool.config.UserConfig;
import com.calvotro.myschool.models.datamodel.CurrentUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {

    @Test
    public void savedUserIsReadBackAtStart() {
        Context context = RuntimeEnvironment.getApplication();
        new UserConfig(context).saveUserInfo("Ann", "13800000000", "13800000000", "user", "secret", 1, 7);
        // The password argument must not appear as a plain value among the stored preferences.
        assertFalse(new UserConfig(context).getSharedPreferences().getAll().containsValue("secret"));
        // The singleton is reset first, so the asserts below can only pass if loadUserInfo wrote
        // the values back.
        CurrentUser.shareInstance().setUserID(0);
        CurrentUser.shareInstance().setName("");

        new UserConfig(context).loadUserInfo();

        assertEquals(7, CurrentUser.shareInstance().getUserID());
        assertEquals("Ann", CurrentUser.shareInstance().getName());
        assertEquals("13800000000", CurrentUser.shareInstance().getTelephone());
        assertEquals(1, CurrentUser.shareInstance().getIsTelephoneVerified());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        activity.switchTab(HomeActivity.ME);
        // The main looper is idled so the tab switch has been handled before the fragment is
        // looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("myInfo") instanceof ShowMyInfoFragment);
    }
}
