/*
 * Checks where the home and personal-centre screens lead, and how they react when the signed-in
 * user disappears; signIn reaches home first.
 */
package com.sy.oasys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.test.platform.app.InstrumentationRegistry;

import com.sy.oasys.util.Utils;

import org.junit.Test;

/** 首页，个人中心与退出登录。 */
public class HomeTest extends AppCase {

    @Test
    public void homeOpensAttendanceAndCentreAndSignedOutTheLogin() throws Exception {
        startServer();
        Activity home = signIn();
        home.findViewById(R.id.ll_cmd1).performClick();
        assertStarted(AttendActivity.class);
        home.findViewById(R.id.tv_bar_cmd4).performClick();
        assertStarted(CenterActivity.class);
        // Clearing the user and resuming home again shows that home checks the user on resume and
        // sends an absent one to login.
        Utils.clearCurrentUser();
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
        assertStarted(LoginActivity.class);
    }

    @Test
    public void centreShowsTheUserGoesHomeAndLogsOutAfterConfirming() throws Exception {
        startServer();
        signIn().findViewById(R.id.iv_bar_cmd4).performClick();
        Activity centre = follow();
        assertEquals("张三", text(centre, R.id.tv_user));
        assertEquals("技术部", text(centre, R.id.tv_depart));
        centre.findViewById(R.id.tv_bar_cmd3).performClick();
        assertStarted(IndexActivity.class);

        centre.findViewById(R.id.btn_logout).performClick();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        // Cancel starts nothing.
        assertNull(started());
        centre.findViewById(R.id.btn_logout).performClick();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // The positive button does not clear the user itself; the user is gone only once the
        // screen it started has been built by follow().
        assertNotNull(Utils.getCurrentUser());
        follow();
        assertNull(Utils.getCurrentUser());
    }
}
