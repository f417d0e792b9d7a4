/*
 * Covers the login screen: a successful login, each way it can fail and the toast for it, the
 * fields refilled on the next visit, the focus-driven field icons, the leave dialog on back, and
 * the update offer from UpdateUtil.
 */
package com.sy.oasys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sy.oasys.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/** 登录、记住账号、输入框图标、离开应用、版本更新检查。 */
public class LoginTest extends AppCase {

    @Test
    public void signInOpensHomeWithTheUserAndOffersNoUpdateOfTheSameVersion() throws Exception {
        // The override gives the account a password with &, +, space and %, which all change
        // meaning in an unencoded query, so a successful login shows the app encodes it. The
        // fourth field is the name read back below.
        startServer("user.zhangsan", "1001,12&34+5 6%,13800000001,张三,技术部");
        Activity login = launch();
        login(login, "zhangsan", "12&34+5 6%");
        // The button is disabled right after the click, while the request is still out.
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(IndexActivity.class.getName(), waitStarted());
        assertEquals("张三", Utils.getCurrentUser().getName());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void emptyFieldsWrongPasswordAndNoServerGiveTheirToastAndEnableTheButton() throws Exception {
        Activity login = launch();
        // An account of blanks only counts as empty.
        login(login, " ", "123456");
        waitToast(login, R.string.input_acc);
        login(login, "zhangsan", "");
        waitToast(login, R.string.input_pwd);
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());

        // No server is running yet, so Utils.doGet fails to connect and returns "error", which is
        // shown as network_error.
        login(login, "zhangsan", "123456");    // 没有服务器
        waitToast(login, R.string.network_error);
        assertLoginEnabled(login);

        startServer();
        // A wrong password gets login_error, not network_error: the server answered but refused
        // the login.
        login(login, "zhangsan", "wrong");
        waitToast(login, R.string.login_error);
        assertLoginEnabled(login);
        assertNull(started());
        assertNull(Utils.getCurrentUser());
    }

    private void assertLoginEnabled(Activity login) {
        Button button = login.findViewById(R.id.btn_login);
        assertTrue(button.isEnabled());
        assertEquals(login.getString(R.string.login), button.getText().toString());
    }

    @Test
    public void theNextLoginScreenShowsTheRememberedAccount() throws Exception {
        startServer();
        signIn();
        // With nobody signed in, the next launch shows login again.
        Utils.clearCurrentUser();
        Activity login = launch();
        assertEquals("zhangsan", text(login, R.id.et_acc));
        assertEquals("123456", text(login, R.id.et_pwd));
    }

    @Test
    public void fieldIconsFollowFocusAndThePasswordClears() {
        Activity login = launch();
        ImageView acc = login.findViewById(R.id.iv_acc);
        ImageView pwd = login.findViewById(R.id.iv_pwd);
        EditText etPwd = login.findViewById(R.id.et_pwd);
        assertEquals(R.drawable.login_acc_s, shadowOf(acc.getDrawable()).getCreatedFromResId());
        etPwd.setText("secret");
        // Focusing the password field swaps both icons and empties the field, so "secret" is gone.
        etPwd.requestFocus();
        assertEquals(R.drawable.login_acc, shadowOf(acc.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.login_pwd_s, shadowOf(pwd.getDrawable()).getCreatedFromResId());
        assertEquals("", etPwd.getText().toString());
        login.findViewById(R.id.et_acc).requestFocus();
        assertEquals(R.drawable.login_pwd, shadowOf(pwd.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void backAsksToLeaveCancelStaysOkGoesHome() {
        Activity login = launch();
        login.onBackPressed();
        clickDialog(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started());
        assertFalse(login.isFinishing());
        login.onBackPressed();
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        // OK starts an intent carrying CATEGORY_HOME, as leaving to the device home screen does.
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void aNewerVersionIsOfferedAndOkOpensItsAddress() throws Exception {
        // versionCode 2 is above the installed code, which is what makes UpdateUtil offer the
        // update.
        startServer("versionCode", "2");
        launch();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        clickDialog(DialogInterface.BUTTON_POSITIVE);
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://oa.example:8090/download/oasys.apk", view.getDataString());
    }
}
