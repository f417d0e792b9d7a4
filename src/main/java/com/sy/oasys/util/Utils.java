/*
 * Keeps the signed-in user in one static field shared by the whole process, and fetches a URL's
 * body as text. The user stays set until clearCurrentUser or another setCurrentUser call.
 */
package com.sy.oasys.util;

import com.sy.oasys.bo.UserBo;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 通用工具：当前登录用户，HTTP 请求
 */
public class Utils {
    /**
     * null means nobody is signed in; AppCase clears it before every test because the static field
     * outlives each test's activities.
     */
    private static UserBo currentUser;    // 当前登录用户

    public static UserBo getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(UserBo user) {
        currentUser = user;
    }

    public static void clearCurrentUser() {
        currentUser = null;
    }

    /**
     * GET 请求，返回服务器的应答；连不上或出错时返回 "error"。
     * 参数里的值由调用者按 UTF-8 编码（Uri.encode）。
     */
    public static String doGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            // getResponseCode opens the connection and sends the request; any final status other
            // than 200 is reported as "error" without reading the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return "error";
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] bytes = new byte[1024];
            int len;
            while ((len = in.read(bytes)) != -1) {
                out.write(bytes, 0, len);
            }
            in.close();
            // The body is decoded as UTF-8 and trimmed, so a reply of "no" followed by a newline
            // still equals "no" in UpdateUtil.
            return out.toString("UTF-8").trim();
        } catch (Exception e) {
            e.printStackTrace();
            return "error";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
