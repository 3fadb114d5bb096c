/*
 * Creates one ApkManager when the process starts and publishes the App through a static field for
 * global access.
 */
package se.quavevio.apktools;

import android.app.Application;

import se.quavevio.apktools.Managers.ApkManager;

public class App extends Application {

    public static App app;
    public ApkManager apkManager;

    public void onCreate() {
        super.onCreate();

        // Other classes read App.app.apkManager, so it must be set before any activity runs.
        app = (App)getApplicationContext();
        app.setup();
    }

    public void setup() {
        apkManager = new ApkManager(this);
    }
}
