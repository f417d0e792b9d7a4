/*
 * Drives the attendance screen end to end against an OaServer whose reference start and end times
 * each test sets, which makes the current time late, early or on time at will. A start of 00:00:00
 * makes any sign-in late, and 23:59:59 makes it on time; for sign-out, 23:59:59 makes it early and
 * 00:00:00 does not. Locations reach the app's location client through Robolectric's
 * LocationManager shadow. reasonScreen checks which reason the app asks for before opening that
 * screen.
 */
package com.sy.oasys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sy.oasys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** 考勤界面、定位检查、签到、签退、填写原因。 */
public class AttendTest extends AppCase {
    /**
     * A degree of latitude is about 111 km, so LAT + 0.001 lies inside the allowed range and LAT +
     * 0.01 well outside it.
     */
    static final double LAT = 39.916527, LON = 116.397128;    // 数据文件里的考勤地点，允许 500 米

    /** 以给定的上下班时间启动服务器，登录后从首页打开考勤界面，等考勤信息回来。 */
    Activity openAttend(String start, String end) throws Exception {
        startServer("start", start, "end", end);
        signIn().findViewById(R.id.ll_cmd1).performClick();
        Activity attend = follow();
        // tv_time4 is filled from the server's reply, so waiting for it means the attendance info
        // has arrived before the test acts.
        waitFor(() -> text(attend, R.id.tv_time4).length() > 0);
        return attend;
    }

    /** 设备的 GPS 给出一个定位。 */
    void locate(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        location.setTime(System.currentTimeMillis());
        // The fix goes through the GPS provider, which the location client listens to on the main
        // looper, so the idle below delivers it before locate returns.
        shadowOf(locationManager()).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
    }

    String hint(Activity reason) {
        return ((EditText) reason.findViewById(R.id.et_reason)).getHint().toString();
    }

    /** 等到要打开原因界面，核对类型与类别后打开它。 */
    Activity reasonScreen(String type, String category) throws Exception {
        assertEquals(AttendReasonActivity.class.getName(), waitStarted());
        // Only peeked, so follow() below opens this same intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(type, intent.getStringExtra("type"));
        assertEquals(category, intent.getStringExtra("category"));
        return follow();
    }

    @Test
    public void attendanceShowsServerTimesReferenceTimesAndButtonsAndNavigates() throws Exception {
        Activity attend = openAttend("09:00:00", "18:00:00");
        waitFor(() -> text(attend, R.id.tv_time2).length() > 0);
        Date now = new Date();
        // SimpleDateFormat without a locale uses the JVM default, so these expectations follow
        // whatever locale the test runs in.
        assertEquals(new SimpleDateFormat("EEEE").format(now), text(attend, R.id.tv_time1));
        assertTrue(text(attend, R.id.tv_time2).startsWith(new SimpleDateFormat("yyyy年MM月dd日").format(now)));
        assertEquals("上班 09:00", text(attend, R.id.tv_time4));
        assertEquals("下班 18:00", text(attend, R.id.tv_time5));
        assertEquals(View.VISIBLE, attend.findViewById(R.id.btn_start_time).getVisibility());
        assertEquals(View.GONE, attend.findViewById(R.id.tv_start_time).getVisibility());
        attend.findViewById(R.id.iv_back).performClick();
        assertStarted(IndexActivity.class);
        attend.findViewById(R.id.tv_bar_cmd4).performClick();
        assertStarted(CenterActivity.class);

        // Nulling the field keeps stopServer in @After from stopping it a second time. The rest of
        // the test runs with no server, so opening attendance again ends in network_error.
        server.stop();
        server = null;
        attend.findViewById(R.id.iv_bar_cmd3).performClick();
        follow().findViewById(R.id.ll_cmd1).performClick();
        waitToast(follow(), R.string.network_error);
    }

    @Test
    public void locationIsInRangeOutOfRangeOrFailed() throws Exception {
        Activity attend = openAttend("09:00:00", "18:00:00");
        locate(LAT + 0.001, LON);    // 约 110 米
        assertEquals(attend.getString(R.string.location_info1), text(attend, R.id.tv_time3));
        locate(LAT + 0.01, LON);     // 约 1.1 公里
        assertEquals(attend.getString(R.string.location_info2), text(attend, R.id.tv_time3));
        // Turning GPS off makes the location client report locType 62, which the screen shows as
        // location_info3.
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(attend.getString(R.string.location_info3), text(attend, R.id.tv_time3));
    }

    @Test
    public void signInOnTimeInRangeIsRecordedAndASecondOneIsComplete() throws Exception {
        // Both reference times at 23:59:59 make the sign-in on time, unless the test runs in the
        // last second of the day, so no reason screen opens.
        Activity attend = openAttend("23:59:59", "23:59:59");
        locate(LAT, LON);
        attend.findViewById(R.id.btn_start_time).performClick();
        waitToast(attend, R.string.start_ok);
        waitFor(() -> attend.findViewById(R.id.tv_start_time).getVisibility() == View.VISIBLE);
        assertTrue(text(attend, R.id.tv_start_time).matches("已签到 \\d\\d:\\d\\d"));
        assertEquals(View.GONE, attend.findViewById(R.id.btn_start_time).getVisibility());
        // performClick fires the listener even though the button is now GONE, so this reaches the
        // repeat sign-in path that answers today_started.
        attend.findViewById(R.id.btn_start_time).performClick();
        waitToast(attend, R.string.today_started);
    }

    @Test
    public void lateOrOutOfRangeSignInAsksForItsReason() throws Exception {
        Activity attend = openAttend("00:00:00", "23:59:59");
        locate(LAT, LON);
        attend.findViewById(R.id.btn_start_time).performClick();
        reasonScreen("time", "start");

        server.stop();
        // With no user, the next launch stops at the login screen again, which signIn expects.
        Utils.clearCurrentUser();
        attend = openAttend("23:59:59", "23:59:59");
        locate(LAT + 0.01, LON);
        attend.findViewById(R.id.btn_start_time).performClick();
        Activity reason = reasonScreen("distance", "start");
        assertEquals(reason.getString(R.string.attend_reason2), hint(reason));
    }

    @Test
    public void signOutIsDisabledUntilSignedInThenRecorded() throws Exception {
        // An end reference of 00:00:00 means a sign-out is never early, so only the button's
        // enabling is under test.
        Activity attend = openAttend("23:59:59", "00:00:00");
        Button end = attend.findViewById(R.id.btn_end_time);
        assertFalse(end.isEnabled());
        assertEquals(R.drawable.attend_btn2, shadowOf(end.getBackground()).getCreatedFromResId());
        locate(LAT, LON);
        attend.findViewById(R.id.btn_start_time).performClick();
        // The end button becomes enabled only after the sign-in reply arrives, so this also waits
        // for the server.
        waitFor(end::isEnabled);
        assertEquals(R.drawable.attend_btn1, shadowOf(end.getBackground()).getCreatedFromResId());
        end.performClick();
        waitToast(attend, R.string.end_ok);
        waitFor(() -> attend.findViewById(R.id.tv_end_time).getVisibility() == View.VISIBLE);
        assertTrue(text(attend, R.id.tv_end_time).matches("已签退 \\d\\d:\\d\\d"));
    }

    @Test
    public void outOfRangeSignOutAsksForItsReasonAndWithoutSignInIsNotComplete() throws Exception {
        Activity attend = openAttend("23:59:59", "00:00:00");
        locate(LAT, LON);
        attend.findViewById(R.id.btn_start_time).performClick();
        Button end = attend.findViewById(R.id.btn_end_time);
        waitFor(end::isEnabled);
        // Moving out of range after signing in makes the sign-out ask for a distance reason.
        locate(LAT + 0.01, LON);
        end.performClick();
        Activity reason = reasonScreen("distance", "end");
        assertEquals(reason.getString(R.string.attend_reason4), hint(reason));

        server.stop();    // 服务器重启，当天的签到没了
        startServer("start", "23:59:59", "end", "00:00:00");
        // Back in range, so the click is not diverted to a reason screen. end is still enabled
        // from the earlier sign-in, so the toast reflects the restarted server's records, not the
        // button state.
        locate(LAT, LON);
        end.performClick();
        waitToast(attend, R.string.today_not_start);
    }

    @Test
    public void reasonsAreRequiredSentWithTheAttendanceAndKeptByTheServer() throws Exception {
        Activity attend = openAttend("00:00:00", "23:59:59");    // 迟到，早退
        locate(LAT, LON);
        attend.findViewById(R.id.btn_start_time).performClick();
        Activity reason = reasonScreen("time", "start");
        assertEquals(reason.getString(R.string.attend_reason1), hint(reason));
        assertEquals(reason.getString(R.string.btn_start_duty), text(reason, R.id.btn_attend));
        reason.findViewById(R.id.btn_attend).performClick();
        // An empty reason is refused with input_reason.
        waitToast(reason, R.string.input_reason);
        ((EditText) reason.findViewById(R.id.et_reason)).setText("路上 堵车&晚到=1");
        // The space, & and = would break a query string if sent unencoded, so the server-side
        // check at the end shows the reason was encoded.
        reason.findViewById(R.id.btn_attend).performClick();
        waitToast(reason, R.string.start_ok);

        // After start_ok, the reason screen opens attendance again, and sign-out continues on that
        // new screen.
        Activity again = follow();
        Button end = again.findViewById(R.id.btn_end_time);    // 签到后才可用
        waitFor(end::isEnabled);
        end.performClick();
        Activity reasonEnd = reasonScreen("time", "end");
        assertEquals(reasonEnd.getString(R.string.attend_reason3), hint(reasonEnd));
        assertEquals(reasonEnd.getString(R.string.btn_end_duty), text(reasonEnd, R.id.btn_attend));
        ((EditText) reasonEnd.findViewById(R.id.et_reason)).setText("家中有事+请假");
        // A + in this reason would reach the server as a space if it were sent unencoded.
        reasonEnd.findViewById(R.id.btn_attend).performClick();
        waitToast(reasonEnd, R.string.end_ok);
        assertStarted(AttendActivity.class);

        // Queried directly on the test thread, bypassing the app, so the assertions see what the
        // server stored.
        String info = Utils.doGet("http://oa.example:8090/oaserver/attendInfo.action?code=1001");
        assertTrue(info, info.contains("\"reasonStart\":\"路上 堵车&晚到=1\""));
        assertTrue(info, info.contains("\"reasonEnd\":\"家中有事+请假\""));
    }
}
