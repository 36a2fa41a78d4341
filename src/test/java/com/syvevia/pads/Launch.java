/*
 * Drives the app to a settled screen and records it, in a single test. The splash-ad start gets
 * five seconds of looper time before Host.followStartedActivities walks the chain of started
 * activities. MainActivity is inspected only after its sounds are reported loaded. Results go to
 * standard output and to a PNG drawn from the decor view under native graphics mode. The server is
 * stopped in finally, even when a step throws.
 */
package com.syvevia.pads;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.ads.ad.SplashAdActivity;
import com.sun.net.httpserver.HttpServer;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import server.CdnServer;

/**
 * Starts the app in Robolectric, its host here, with the kit CDN stand-in running: the launcher
 * activity (or the one that -Dactivity names), then each activity it starts. Writes a screenshot
 * to target/ and prints what shows. Run: mvn -q test -Dtest=Launch [-Dactivity=class]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        HttpServer cdn = CdnServer.start(CdnServer.PORT, CdnServer.root());
        try {
            String name = System.getProperty("activity", SplashAdActivity.class.getName());
            // The named class must be an Activity subclass, or asSubclass throws
            // ClassCastException; an unknown name throws ClassNotFoundException.
            Activity first = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class)).setup().get();
            Activity activity = first;
            if (first instanceof SplashAdActivity) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
                activity = Host.followStartedActivities(first);
            }
            if (activity instanceof MainActivity) {
                Host.reportSoundsLoaded(null);
            }
            System.out.println("Activity: " + activity.getClass().getName());
            System.out.println("Title: " + activity.getTitle());
            if (activity instanceof MainActivity) {
                for (int i = 0; i < Singleton.getInstance().arrayPads.size(); i++) {
                    Pad pad = Singleton.getInstance().arrayPads.get(i);
                    // Pads whose type is -1 are left out of the listing.
                    if (pad.typePad != -1) {
                        System.out.println("pad" + (i + 1) + ": type " + pad.typePad + ", colour " + pad.cor + ", group " + pad.groupPad);
                    }
                }
            }
            View decor = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, so the activity must have been set
            // up and measured; a zero width or height makes createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            // The file is named after the activity's class, so each activity type overwrites only
            // its own screenshot. The target directory must exist relative to the working
            // directory.
            String file = "target/" + activity.getClass().getName() + ".png";
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screenshot: " + file);
        } finally {
            cdn.stop(0);
        }
    }
}
