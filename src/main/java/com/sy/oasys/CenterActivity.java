/*
 * Shows the logged-in user's name and department and offers logout. On creation, and again on
 * every resume, it asks Utils for the current user. With none it opens LoginActivity; otherwise it
 * fills the two text views. Logout confirms in a dialog and then opens LoginActivity, whose
 * initActivity clears the stored user. The bottom bar here only links back to IndexActivity.
 */
package com.sy.oasys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sy.oasys.bo.UserBo;
import com.sy.oasys.util.Utils;

public class CenterActivity extends AppCompatActivity {
    TextView tv_user;
    TextView tv_depart;
    Button btn_logout;
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_bar_cmd3:
                case R.id.tv_bar_cmd3:
                    openActivity(CenterActivity.this, IndexActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        tv_user = findViewById(R.id.tv_user);
        tv_depart = findViewById(R.id.tv_depart);
        btn_logout = findViewById(R.id.btn_logout);

        UserBo user = Utils.getCurrentUser();
        if (user == null) {
            // finish() keeps this empty screen off the back stack. In this branch the logout
            // button and bar get no listeners.
            openActivity(CenterActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
        } else {
            tv_user.setText(user.getName());
            tv_depart.setText(user.getDepartment());
            btn_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doLogout();
                }
            });

            loadBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked again on resume because LoginActivity clears the user while it is in front.
        // Unlike onCreate, this path does not finish, so this screen stays beneath the login
        // screen.
        UserBo user = Utils.getCurrentUser();
        if (user == null) {
            openActivity(CenterActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
        } else {
            tv_user.setText(user.getName());
            tv_depart.setText(user.getDepartment());
        }
    }

    private void doLogout() {
        new AlertDialog.Builder(this).setTitle(R.string.logout_confirm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only opens LoginActivity. Clearing the current user happens there, when its
                // initActivity runs.
                dialog.dismiss();
                openActivity(CenterActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void loadBar() {
        // Only entry 3, which goes to IndexActivity, is wired. This screen is itself entry 4.
        this.findViewById(R.id.iv_bar_cmd3).setOnClickListener(mClickListener);
        this.findViewById(R.id.tv_bar_cmd3).setOnClickListener(mClickListener);
    }

    private void openActivity(Context packageContext, Class<?> cls, int flag) {
        Intent intent = new Intent(packageContext, cls);
        intent.setFlags(flag);
        startActivity(intent);
    }
}
