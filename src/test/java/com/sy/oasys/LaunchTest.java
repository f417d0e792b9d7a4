/*
 * Checks the first screen when nobody is signed in: the launcher activity must hand over to login
 * exactly once and finish itself.
 */
package com.sy.oasys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** 没人登录时启动应用，转到登录界面。 */
public class LaunchTest extends AppCase {
    @Test
    public void launchWithNobodySignedInShowsLogin() {
        assertTrue(launch() instanceof LoginActivity);
    }

    @Test
    public void theHomeScreenOpensLoginOnceAndCloses() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class, launchIntent()).create();
        Activity index = controller.get();
        if (!index.isFinishing()) {    // 像系统那样：在 onCreate 里结束的界面不再 onStart、onResume
            controller.start().resume();
        }
        assertTrue(index.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(index).getNextStartedActivity().getComponent().getClassName());
        // A second intent here would mean login was started twice, for example from both onCreate
        // and onResume.
        assertNull(shadowOf(index).getNextStartedActivity());
    }
}
