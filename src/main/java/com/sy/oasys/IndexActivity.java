/*
 * Home screen reached after login. The first command tile opens AttendActivity, and bar entry 4,
 * icon or text, opens CenterActivity. Like CenterActivity, it checks Utils.getCurrentUser and
 * sends the user to LoginActivity when none is returned. It does this both at creation, where it
 * also finishes, and on every resume.
 */
package com.sy.oasys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.sy.oasys.util.Utils;

public class IndexActivity extends AppCompatActivity {
    LinearLayout ll_cmd1;
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override    // 点击事件监听
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_cmd1:
                    openActivity(IndexActivity.this, AttendActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.iv_bar_cmd4:
                case R.id.tv_bar_cmd4:
                    openActivity(IndexActivity.this, CenterActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        ll_cmd1 = findViewById(R.id.ll_cmd1);

        // Listeners are attached only when a user exists, since otherwise the activity is finished
        // right away.
        if (Utils.getCurrentUser() == null) {
            openActivity(IndexActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
        } else {
            ll_cmd1.setOnClickListener(mClickListener);
            loadBar();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen comes back to the front. Here the activity is not finished, so
        // it stays under LoginActivity.
        if (Utils.getCurrentUser() == null) {
            openActivity(IndexActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }
    }

    private void loadBar() {
        this.findViewById(R.id.iv_bar_cmd4).setOnClickListener(mClickListener);
        this.findViewById(R.id.tv_bar_cmd4).setOnClickListener(mClickListener);
    }

    private void openActivity(Context packageContext, Class<?> cls, int flag) {
        Intent intent = new Intent(packageContext, cls);
        intent.setFlags(flag);
        startActivity(intent);
    }

}
