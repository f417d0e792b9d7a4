/*
 * Signs the user in against the server and sets up the session the other screens check. Whenever
 * the screen is created or resumed, initActivity runs: it re-enables the button, refills the
 * fields from a private file of the last account, clears the current user and calls
 * UpdateUtil.doUpdate. A click checks the fields, disables the button and sends a GET on an
 * AsyncTask. loginPro runs on the main thread, parses the JSON reply into a UserBo, stores it
 * through Utils.setCurrentUser, saves the account and opens IndexActivity. Every failure
 * re-enables the button and shows a toast.
 */
package com.sy.oasys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.sy.oasys.bo.UserBo;
import com.sy.oasys.util.UpdateUtil;
import com.sy.oasys.util.Utils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class LoginActivity extends AppCompatActivity {
    /**
     * Private file holding "account##password", written by writeAccount and read by loadAccount.
     */
    String fileName = "auto_account.txt";
    EditText et_acc, et_pwd;
    Button btn_login;
    ImageView iv_acc, iv_pwd;

    View.OnFocusChangeListener mFocusListener = new View.OnFocusChangeListener() {
        @Override    // 焦点监听
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.et_acc:
                    if (hasFocus) {
                        iv_acc.setImageResource(R.drawable.login_acc_s);
                    } else {
                        iv_acc.setImageResource(R.drawable.login_acc);
                    }
                    break;
                case R.id.et_pwd:
                    if (hasFocus) {
                        iv_pwd.setImageResource(R.drawable.login_pwd_s);
                        // Gaining focus empties the password field, so a password refilled by
                        // loadAccount is cleared as soon as the user taps into it.
                        et_pwd.setText("");
                    } else {
                        iv_pwd.setImageResource(R.drawable.login_pwd);
                    }
                    break;
            }
        }
    };
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override    // 点击事件监听
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_login:
                    String acc = et_acc.getText().toString();
                    String pwd = et_pwd.getText().toString();
                    if ("".equals(acc.trim())) {
                        Toast.makeText(LoginActivity.this, R.string.input_acc, Toast.LENGTH_LONG).show();
                    } else if ("".equals(pwd.trim())) {
                        Toast.makeText(LoginActivity.this, R.string.input_pwd, Toast.LENGTH_LONG).show();
                    } else {
                        // Disabling the button before the request stops a second tap from sending
                        // another login. Every failure path in loginPro calls openLogin to undo
                        // this. On success the button stays disabled until initActivity runs
                        // again.
                        closeLogin();
                        doLogin(acc, pwd);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        iv_acc = findViewById(R.id.iv_acc);
        iv_pwd = findViewById(R.id.iv_pwd);
        et_acc = findViewById(R.id.et_acc);
        et_acc.setOnFocusChangeListener(mFocusListener);
        et_pwd = findViewById(R.id.et_pwd);
        et_pwd.setOnFocusChangeListener(mFocusListener);
        btn_login = findViewById(R.id.btn_login);
        btn_login.setOnClickListener(mClickListener);

        et_acc.requestFocus();
        initActivity();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also follows onCreate, so initActivity runs twice on first launch. Returning
        // here from another screen, such as after logout, clears the current user again.
        et_acc.requestFocus();
        initActivity();
    }

    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this).setTitle(R.string.exit_confirm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override    // 退出应用
            public void onClick(DialogInterface dialog, int which) {
                // On OK it shows the home screen and then kills the app's own process, which ends
                // every activity at once.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Do Nothing
            }
        }).show();
    }

    private void doLogin(String acc, String pwd) {
        // Both values are percent-encoded, so characters such as "&" or "#" in a password cannot
        // break the query.
        String toUrl = "http://oa.example:8090/oaserver/loginPro.action?acc=" + Uri.encode(acc) + "&pwd=" + Uri.encode(pwd);
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String res = Utils.doGet(params[0]);
                loginPro(res);
                return null;
            }
        }.execute(toUrl);
    }

    private void loginPro(final String status) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The reply is read as "error", as "no", or otherwise as a JSON object. A parse
                // failure, a missing key, or a value that is not an object (the cast) all land in
                // the catch block and are reported as a network error.
                if ("error".equals(status)) {
                    openLogin();
                    Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                } else if ("no".equals(status)) {
                    openLogin();
                    Toast.makeText(LoginActivity.this, R.string.login_error, Toast.LENGTH_LONG).show();
                } else {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(status);
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        UserBo user = new UserBo();
                        // getString throws when a key is absent, so all six keys must be present
                        // for login to succeed.
                        user.setCode(jsonObject.getString("code"));
                        user.setAccount(jsonObject.getString("account"));
                        user.setMobile(jsonObject.getString("mobile"));
                        user.setPassword(jsonObject.getString("password"));
                        user.setName(jsonObject.getString("name"));
                        user.setDepartment(jsonObject.getString("department"));
                        Utils.setCurrentUser(user);

                        // The account is saved only after a successful parse, using what the
                        // fields hold now rather than the values that were sent.
                        writeAccount();
                        openActivity(LoginActivity.this, IndexActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    } catch (Exception e) {
                        e.printStackTrace();
                        openLogin();
                        Toast.makeText(LoginActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    private void initActivity() {    // 前置准备
        openLogin();
        loadAccount();
        // Clearing the user here means reaching this screen always ends the session, and that is
        // how logout from CenterActivity works.
        Utils.clearCurrentUser();
        UpdateUtil.doUpdate(this);
    }

    private void openLogin() {
        btn_login.setEnabled(true);        // 开门
        btn_login.setText(R.string.login);
    }

    private void closeLogin() {
        btn_login.setEnabled(false);    // 关门
        btn_login.setText(R.string.login_ing);
    }

    private void loadAccount() {
        try {
            // A missing file throws and is caught, so the fields simply stay as they are. The
            // whole file is read in 1 KB chunks.
            FileInputStream inputStream = this.openFileInput(fileName);
            byte[] bytes = new byte[1024];
            ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
            int len;
            while ((len = inputStream.read(bytes)) != -1) {
                arrayOutputStream.write(bytes, 0, len);
            }
            inputStream.close();
            arrayOutputStream.close();
            String content = new String(arrayOutputStream.toByteArray());
            // Limit 2 splits at the first "##" only: "bob##a##b" gives account "bob" and password
            // "a##b". Content with no "##" leaves the fields unchanged.
            if (!"".equals(content.trim()) && content.split("##", 2).length == 2) {
                et_acc.setText(content.split("##", 2)[0]);
                et_pwd.setText(content.split("##", 2)[1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void writeAccount() {
        String content = et_acc.getText().toString() + "##" + et_pwd.getText().toString();
        try {
            // MODE_PRIVATE overwrites the file, so only the latest successful account is kept.
            FileOutputStream outputStream = this.openFileOutput(fileName, MODE_PRIVATE);
            outputStream.write(content.getBytes("utf-8"));
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setFlags replaces any existing flags, and the only caller passes FLAG_ACTIVITY_NO_ANIMATION.
     * This screen is not finished, so IndexActivity opens above it and it runs initActivity again
     * on return.
     */
    private void openActivity(Context packageContext, Class<?> cls, int flag) {
        Intent intent = new Intent(packageContext, cls);
        intent.setFlags(flag);
        startActivity(intent);
    }
}
