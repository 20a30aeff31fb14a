/*
 * Application subclass whose onCreate only calls the framework default.
 */
package com.torlenia;

import android.app.Application;

public class CommonApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
