/*
 * Runs once per process, before any activity, and creates an AppOpenManager from this Application;
 * isOpen is a process-wide flag that starts false.
 */
package truth.or.dare.game.utils;

import android.app.Application;

/**
 * The app's Application: starts the app-open ad manager.
 */
public class MyApplication extends Application {

    /**
     * False while the splash screen runs, so AppOpenManager leaves the ad to the splash screen.
     */
    public static boolean isOpen = false;

    @Override
    public void onCreate() {
        super.onCreate();
        new AppOpenManager(this, this);
    }
}
