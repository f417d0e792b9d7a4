/*
 * Checks whether the server offers a newer app version than the one installed and, if so, offers
 * to open its download address. doUpdate runs the GET on an AsyncTask worker. updatePro drops a
 * failed or "no" reply and posts the rest to the main thread. There the JSON is parsed, its
 * versionCode is compared with the installed one, and the dialog is shown.
 */
package com.sy.oasys.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.sy.oasys.R;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 版本更新：向 OA 服务器查询最新版本，比安装的版本新时提示下载
 */
public class UpdateUtil {

    public static void doUpdate(final Context context) {
        String toUrl = "http://oa.example:8090/oaserver/appVersion.action";
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                updatePro(context, Utils.doGet(params[0]));
                return null;
            }
        }.execute(toUrl);
    }

    private static void updatePro(final Context context, final String res) {
        if ("error".equals(res) || "no".equals(res)) {
            return;
        }
        // Dialogs must be built on the main thread, but this runs on the AsyncTask worker, so the
        // remaining work is posted to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jsonObject = (JSONObject) new JSONTokener(res).nextValue();
                    int versionCode = jsonObject.getInt("versionCode");
                    final String url = jsonObject.getString("url");
                    int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
                    // Only a strictly higher code offers the update: a reply of 2 against an
                    // installed 1 shows the dialog, while an equal code shows nothing.
                    if (versionCode > current) {
                        new AlertDialog.Builder(context).setTitle(R.string.update_confirm).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override    // 打开下载地址
                            public void onClick(DialogInterface dialog, int which) {
                                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        }).setNegativeButton(R.string.cancel, null).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
