package com.yixia.module;

import android.content.Context;

/**
 * What a module gets at the app's start and later events: the application's context.
 */
public class Event {

    private final Context context;

    public Event(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public Context getContext() {
        return context;
    }
}
