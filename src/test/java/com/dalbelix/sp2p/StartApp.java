/*
 * Drives the real app on Robolectric against a server that must already be listening at the
 * configured root URL, then records what the main screen shows. The test first probes the server's
 * host and port with a socket, so a missing server fails at once with a clear message. It then
 * reaches the main screen through the guide, using the launcher from MainActivityTest, and waits
 * until the bid list holds rows. Finally it walks the window's view tree to print each visible
 * text, and draws the same tree into a bitmap saved as a PNG.
 */
package com.dalbelix.sp2p;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalbelix.sp2p.common.ServiceConfig;
import com.dalbelix.sp2p.ui.MainActivity;
import com.dalbelix.sp2p.ui.MainActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;

/**
 * README's "Start the app": starts the app on Robolectric at WelcomeActivity against the replacement server that is
 * already running, passes the guide, prints the texts shown on the main screen and writes a picture of it to
 * target/main-screen.png. Surefire leaves it out of the normal run: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        URL root = new URL(ServiceConfig.getRootUrl());
        try (Socket socket = new Socket()) {
            // The connect timeout is 2000 ms, so an absent server is reported within two seconds
            // rather than through a long wait later on.
            socket.connect(new InetSocketAddress(root.getHost(), root.getPort()), 2000);
        } catch (IOException e) {
            throw new AssertionError("no replacement server at " + root + ": start it first (README)", e);
        }
        MainActivity main = MainActivityTest.launchThroughTheGuide().get();
        final ListView bids = (ListView) main.findViewById(R.id.bidLv);
        // The screen is captured only after the bid adapter exists and holds at least one row, so
        // the printout and the picture show loaded data.
        ServerTest.waitFor(() -> bids.getAdapter() != null && bids.getAdapter().getCount() > 0);

        View screen = main.getWindow().getDecorView();
        print(screen);
        // The decor view's size follows the w360dp-h640dp-xhdpi qualifiers: at the xhdpi factor of
        // 2 this is a 720 by 1280 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + png.getAbsolutePath());
    }

    /**
     * A depth-first walk of the view tree: a view that is not shown is skipped together with all
     * its children, and texts print in child order.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
