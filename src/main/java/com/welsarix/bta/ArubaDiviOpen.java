/*
 * Application subclass that initializes the ActiveAndroid database layer once, when the process
 * starts.
 */
package com.welsarix.bta;

import android.app.Application;

import com.activeandroid.ActiveAndroid;

public class ArubaDiviOpen extends Application {
    @Override 
    public void onCreate() {
        super.onCreate();
        ActiveAndroid.initialize(this);
    }
}
