/*
 * Starts the app the way the launcher does and follows it from screen to screen. Each screen the
 * app opens by itself has its class and texts printed and a screenshot saved with its place in the
 * order. The run ends when no new screen starts within 8 seconds.
 */
package com.evvolin.kiosoft2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): the stand-in server, then the launcher activity of the manifest, following
 * each screen the app opens by itself; each is printed and saved to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.PlayServicesPresent.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void start() throws Exception {
        Host.server();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Uses the first launcher activity the package manager finds for this package, so no class
        // name is written here.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        Activity screen = Host.launch(type, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name));
        // Stops when Host.next gives null; n numbers the screenshots in order, such as 0-TypeName
        // for the first.
        for (int n = 0; screen != null; n++) {
            System.out.println("SCREEN " + screen.getClass().getName() + " " + Host.texts(screen));
            Host.screenshot(screen, n + "-" + screen.getClass().getSimpleName());
            screen = Host.next(8000);
        }
    }
}
