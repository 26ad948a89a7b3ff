package com.activeandroid;

import android.content.Context;

/**
 * Stand-in for the ActiveAndroid ORM, which no registry here serves: a small replacement, written
 * from its callers in this app, that keeps the models' rows in SQLite.
 */
public final class ActiveAndroid {
    private ActiveAndroid() {
    }

    /**
     * Opens the store of this Application afresh; each model's table is made on its first use.
     */
    public static void initialize(Context context) {
        Cache.initialize(context);
    }
}
