/*
 * Base of the Robolectric tests. Each test may start an OaServer from the data file with some
 * values overridden, and open the app through its launcher intent as the system would. It then
 * moves on to whichever activity a screen starts by draining Robolectric's queue of started
 * intents. Requests finish on real background threads, so waitFor polls while idling the main
 * looper until their posted results have run. The user is cleared before each test and the server
 * stopped after it, which keeps one test's state out of the next.
 */
package com.sy.oasys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.oasys.util.Utils;

import java.util.Properties;
import java.util.function.BooleanSupplier;

import oaserver.OaServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 测试的共同部分：OA 服务器替身，像宿主那样打开界面、跟随界面跳转，等后台请求回来。
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {
    OaServer server;

    @Before
    public void clearUser() {
        Utils.clearCurrentUser();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
        }
    }

    /** 以数据文件启动服务器替身，成对的参数覆盖其中的值（如 "start", "00:00:00"）。 */
    void startServer(String... overrides) throws Exception {
        Properties data = OaServer.load(OaServer.DATA);
        // An odd number of arguments throws ArrayIndexOutOfBoundsException at overrides[i + 1]; a
        // key given twice keeps its later value.
        for (int i = 0; i < overrides.length; i += 2) {
            data.setProperty(overrides[i], overrides[i + 1]);
        }
        server = new OaServer(data);
        server.start();
    }

    /** 清单的启动 Intent。 */
    Intent launchIntent() {
        return RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.sy.oasys");
    }

    /** 从清单的启动 Intent 打开应用，跟到它转去的界面。 */
    Activity launch() {
        Robolectric.buildActivity(IndexActivity.class, launchIntent()).setup();
        return follow();
    }

    /** 最近一次要打开的界面（没有则为 null），清掉其余的。 */
    Intent started() {
        // The queue is emptied, so a second call right after returns null, and assertStarted or
        // follow then throws NullPointerException.
        Intent last = null;
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    void assertStarted(Class<?> cls) {
        assertEquals(cls.getName(), started().getComponent().getClassName());
    }

    /** 打开最近一次要打开的界面。 */
    Activity follow() {
        Intent intent = started();
        try {
            // The class comes from the intent's explicit component, so an implicit intent, such as
            // a home-screen one, gives NullPointerException here.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** 等到条件成立（后台请求回来、主线程处理完），最多 10 秒。 */
    void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms make the 10 seconds. Idling before each check runs what background
        // threads have posted, so a condition that is already met costs no sleep.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("超时");
    }

    /** 等到要打开某个界面，返回它的类名。 */
    String waitStarted() throws InterruptedException {
        // peek leaves the intent queued, so a later follow() or started() still gets it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName();
    }

    /** 等到最近的提示是这一条。 */
    void waitToast(Activity activity, int resId) throws InterruptedException {
        waitFor(() -> activity.getString(resId).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 界面上某个文字控件（含输入框）的文字。 */
    String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** 点最近一个对话框的按钮。 */
    void clickDialog(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(which).performClick();
        // Idling runs whatever the click listener posted, so its effects are visible when this
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 在登录界面输入账号密码，点登录。 */
    void login(Activity login, String acc, String pwd) {
        ((EditText) login.findViewById(R.id.et_acc)).setText(acc);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(pwd);
        login.findViewById(R.id.btn_login).performClick();
    }

    /** 从启动开始以 zhangsan 登录，返回首页。 */
    Activity signIn() throws Exception {
        Activity login = launch();
        login(login, "zhangsan", "123456");
        waitStarted();
        return follow();
    }
}
