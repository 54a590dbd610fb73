/*
 * The try/finally ties the stub server's lifetime to this one method. Printing and drawing happen
 * only after App.start has returned the home activity, and the server is stopped even when a step
 * throws. All output goes to standard out, and the picture's location is printed as an absolute
 * path.
 */
package com.yixia.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.yixia.stubserver.ApiServer;
import com.yixia.testutil.App;
import com.yixia.testutil.Net;
import com.yixia.videoeditor.home.ui.HomeActivity;
import com.yixia.videoeditor.player.InlinePlayerTest;
import com.yixia.videoeditor.player.player.MPVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command (not part of the test run): starts the API server replacement on
 * this machine, launches SplashActivity under Robolectric, steps to the home screen, prints the
 * texts the screen shows and writes a picture of it to target/app-start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = Net.startServer();
        try {
            HomeActivity home = App.start();
            // The port is read from the running server, so the printed address always matches the
            // port it actually got.
            System.out.println("API server replacement: http://127.0.0.1:" + server.getPort() + "/");
            System.out.println("Screen: " + home.getClass().getSimpleName());
            for (String text : App.visibleTexts(home)) {
                System.out.println("  " + text);
            }
            MPVideoPlayer player = InlinePlayerTest.findPlayer(home.getWindow().getDecorView());
            // Prints none when no player view is found. Otherwise it checks playing first, then
            // failed, and reports not playing when neither holds.
            System.out.println("First video: " + (player == null ? "none" : player.isPlaying() ? "playing"
                    : player.isError() ? "failed" : "not playing"));
            View root = home.getWindow().getDecorView();
            // Draws the decor view into a bitmap of its laid-out size. NATIVE graphics mode makes
            // the draw produce real pixels. At the xhdpi qualifier (2 pixels per dp), a window
            // filling the 360 by 640 dp screen gives 720 by 1280 pixels.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/app-start.png");
            // Creates the target directory when it is missing, so that opening the stream does not
            // fail on a clean tree.
            png.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
