/*
 * Renders the first real screen reached by launching the app, for viewing rather than as an
 * assertion. NATIVE graphics mode makes draw produce actual pixels, and the bitmap takes the decor
 * view's laid-out size.
 */
package com.sy.oasys;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * 运行示例（mvn test -Dtest=StartApp）：启动 OA 服务器替身，在 Robolectric 里扮演宿主，
 * 用清单的启动 Intent 打开应用，跟到它转去的界面，把那一屏存成 target/screen.png。
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {
    @Test
    public void start() throws Exception {
        startServer();
        Activity screen = launch();
        Thread.sleep(1000);    // 让界面的网络请求（版本检查）有时间回来
        shadowOf(Looper.getMainLooper()).idle();
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so target must already exist, as it does
        // under mvn.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("界面 " + screen.getClass().getSimpleName() + " 已存为 target/screen.png");
    }
}
