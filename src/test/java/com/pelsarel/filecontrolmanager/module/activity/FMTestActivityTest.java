package com.pelsarel.filecontrolmanager.module.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelsarel.files.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The debug screen opens only through its launcher; its button resets the reward time. */
@RunWith(RobolectricTestRunner.class)
public class FMTestActivityTest {
    @Test
    public void launcherOpensItAndCleanRewardResetsTheRewardTime() {
        Context app = RuntimeEnvironment.getApplication();
        SharedPreferences prefs = app.getSharedPreferences("prefs_reward", Context.MODE_PRIVATE);
        prefs.edit().putLong("key_reward_time", 12345L).commit();

        assertTrue(Robolectric.buildActivity(FMTestActivity.class).setup().get().isFinishing());

        Intent intent = new Intent(app, FMTestActivity.class).putExtra("ver", true);
        FMTestActivity activity = Robolectric.buildActivity(FMTestActivity.class, intent).setup().get();
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.test_clean_reward).performClick();
        assertEquals(0L, prefs.getLong("key_reward_time", -1L));
    }
}
