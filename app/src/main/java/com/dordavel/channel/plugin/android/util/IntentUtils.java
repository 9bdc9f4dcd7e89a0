/*
 * A builder: setNextActivity creates an explicit intent for the given activity class, putExtra and
 * setTransition add to it in any order, and one of the two start methods launches it and then
 * applies the transition.
 */
package com.dordavel.channel.plugin.android.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dordavel.channel.plugin.android.enumerate.Transition;

/**
 * Builds and starts the intent of the next screen.
 */
public class IntentUtils {

    private final Context context;
    private final Intent intent;
    /**
     * Null unless set; only NONE changes anything.
     */
    private Transition transition;

    private IntentUtils(Context context, Class<?> activityClass) {
        this.context = context;
        this.intent = new Intent(context, activityClass);
    }

    public static IntentUtils setNextActivity(Context context, Class<?> activityClass) {
        return new IntentUtils(context, activityClass);
    }

    public IntentUtils putExtra(String name, String value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentUtils putExtra(String name, int value) {
        intent.putExtra(name, value);
        return this;
    }

    public IntentUtils setTransition(Transition transition) {
        this.transition = transition;
        return this;
    }

    public void startActivity() {
        context.startActivity(intent);
        applyTransition();
    }

    // The context must be an activity, which gets the result.
    public void startActivityForResult(int requestCode) {
        ((Activity) context).startActivityForResult(intent, requestCode);
        applyTransition();
    }

    /**
     * overridePendingTransition must follow the start call, which is why both start methods call
     * this afterwards; passing 0, 0 turns the animation off. Other transitions and non-activity
     * contexts keep the system default.
     */
    private void applyTransition() {
        if (transition == Transition.NONE && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }
}
