/*
 * Collects a written reason for an attendance start or end and sends it to the server. The
 * launching intent's extras choose the mode: "category" picks start or end, "type" picks the hint
 * for a time or distance case, and "code" is passed through to the request. A button click checks
 * the text, then doStart or doEnd builds a GET URL and runs it on an AsyncTask. The reply goes to
 * startPro or endPro, which post to the main thread to show a toast and, on success, return to
 * AttendActivity. One shared click listener also routes the back icon and the bottom bar items.
 */
package com.sy.oasys;

import android.content.Context;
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

import com.sy.oasys.util.Utils;

public class AttendReasonActivity extends AppCompatActivity {
    ImageView iv_back;
    Button btn_attend;
    EditText et_reason;
    /**
     * Serves the back icon and both icon and text of the two bar entries. Each branch starts a new
     * activity without finishing this one, so this screen stays on the back stack.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.iv_back:
                    openActivity(AttendReasonActivity.this, AttendActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.iv_bar_cmd3:
                case R.id.tv_bar_cmd3:
                    openActivity(AttendReasonActivity.this, IndexActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.iv_bar_cmd4:
                case R.id.tv_bar_cmd4:
                    openActivity(AttendReasonActivity.this, CenterActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_reason);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);
        et_reason = findViewById(R.id.et_reason);
        // Starts with an empty field so the hint chosen below is what the user sees.
        et_reason.setText("");
        btn_attend = findViewById(R.id.btn_attend);

        // The launching intent must carry these extras. "code" is final because the two button
        // listeners capture it.
        Bundle bundle = this.getIntent().getExtras();
        final String code = bundle.getString("code");
        String type = bundle.getString("type");
        String category = bundle.getString("category");

        // If category is neither "start" nor "end", the button keeps its layout text and gets no
        // listener, so nothing can be sent. An unrecognised type keeps the layout's own hint.
        if ("start".equals(category)) {
            if ("time".equals(type)) {
                et_reason.setHint(R.string.attend_reason1);
            } else if ("distance".equals(type)) {
                et_reason.setHint(R.string.attend_reason2);
            }
            btn_attend.setText(R.string.btn_start_duty);
            btn_attend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String reason = et_reason.getText().toString();
                    // Whitespace-only input counts as empty: "   " trims to "" and gets a toast
                    // instead of a request.
                    if ("".equals(reason.trim())) {
                        Toast.makeText(AttendReasonActivity.this, R.string.input_reason, Toast.LENGTH_SHORT).show();
                    } else {
                        doStart(code, reason);
                    }
                }
            });
        } else if ("end".equals(category)) {
            if ("time".equals(type)) {
                et_reason.setHint(R.string.attend_reason3);
            } else if ("distance".equals(type)) {
                et_reason.setHint(R.string.attend_reason4);
            }
            btn_attend.setText(R.string.btn_end_duty);
            btn_attend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String reason = et_reason.getText().toString();
                    if ("".equals(reason.trim())) {
                        Toast.makeText(AttendReasonActivity.this, R.string.input_reason, Toast.LENGTH_SHORT).show();
                    } else {
                        doEnd(code, reason);
                    }
                }
            });
        }

        loadBar();
    }

    protected void doStart(String code, String reason) {
        // The reason is encoded with Uri.encode, so "bus & rain" travels as "bus%20%26%20rain" and
        // cannot split the query. The code value is appended as given.
        String toUrl = "http://oa.example:8090/oaserver/attendStart.action?code=" + code + "&reason=" + Uri.encode(reason);
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                // doGet runs on the AsyncTask worker thread, and its raw reply string goes
                // straight to startPro. startPro must therefore move to the main thread before
                // touching any view.
                String res = Utils.doGet(params[0]);
                startPro(res);
                return null;
            }
        }.execute(toUrl);
    }

    protected void startPro(final String status) {
        // Posting to a Handler on the main looper is what lets the toasts and startActivity run on
        // the UI thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // "complete" means a start is already recorded for today. Both it and "ok" go back
                // to AttendActivity, while "error" and "no" stay here so the user can resend. Any
                // other reply does nothing at all.
                if ("error".equals(status)) {
                    Toast.makeText(AttendReasonActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else if ("complete".equals(status)) {
                    openActivity(AttendReasonActivity.this, AttendActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Toast.makeText(AttendReasonActivity.this, R.string.today_started, Toast.LENGTH_SHORT).show();
                } else if ("no".equals(status)) {
                    Toast.makeText(AttendReasonActivity.this, R.string.start_failed, Toast.LENGTH_SHORT).show();
                } else if ("ok".equals(status)) {
                    openActivity(AttendReasonActivity.this, AttendActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Toast.makeText(AttendReasonActivity.this, R.string.start_ok, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    protected void doEnd(String code, String reason) {
        // Same flow as doStart against the end endpoint, with the reply handled by endPro.
        String toUrl = "http://oa.example:8090/oaserver/attendEnd.action?code=" + code + "&reason=" + Uri.encode(reason);
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String res = Utils.doGet(params[0]);
                endPro(res);
                return null;
            }
        }.execute(toUrl);
    }

    protected void endPro(final String status) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("error".equals(status)) {
                    Toast.makeText(AttendReasonActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                } else if ("not_complete".equals(status)) {
                    openActivity(AttendReasonActivity.this, AttendActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Toast.makeText(AttendReasonActivity.this, R.string.today_not_start, Toast.LENGTH_SHORT).show();
                } else if ("no".equals(status)) {
                    Toast.makeText(AttendReasonActivity.this, R.string.end_failed, Toast.LENGTH_SHORT).show();
                } else if ("ok".equals(status)) {
                    openActivity(AttendReasonActivity.this, AttendActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    Toast.makeText(AttendReasonActivity.this, R.string.end_ok, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Both icon and text of each bar item share one listener, so tapping either opens the same
     * screen.
     */
    private void loadBar() {
        this.findViewById(R.id.iv_bar_cmd3).setOnClickListener(mClickListener);
        this.findViewById(R.id.iv_bar_cmd4).setOnClickListener(mClickListener);
        this.findViewById(R.id.tv_bar_cmd3).setOnClickListener(mClickListener);
        this.findViewById(R.id.tv_bar_cmd4).setOnClickListener(mClickListener);
    }

    /**
     * setFlags replaces any existing flags. Every caller passes FLAG_ACTIVITY_NO_ANIMATION, so
     * screens switch without a transition.
     */
    protected void openActivity(Context packageContext, Class<?> cls, int flag) {
        Intent intent = new Intent(packageContext, cls);
        intent.setFlags(flag);
        startActivity(intent);
    }
}
