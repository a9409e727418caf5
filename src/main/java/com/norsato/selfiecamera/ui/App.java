package com.norsato.selfiecamera.ui;

import android.app.Application;

/**
 * Application class. No billing is wired, so the purchase that unlocks the locked filters is
 * never valid.
 */
public class App extends Application {

    public boolean getPurchaseValid() {
        return false;
    }
}
