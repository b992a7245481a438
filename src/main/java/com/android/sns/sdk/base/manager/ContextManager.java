/*
 * Holds the application context for SDK parts that have no context of their own. The game activity
 * sets it when it is created.
 */
package com.android.sns.sdk.base.manager;

import android.content.Context;

public class ContextManager {

    private static final ContextManager instance = new ContextManager();

    private Context applicationContext;

    public static ContextManager getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(Context context) {
        this.applicationContext = context;
    }
}
