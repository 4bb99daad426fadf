package com.labs.mynotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

// Robolectric as the phone: opens each screen that the app starts and runs the app's timers and callbacks.
class Phone
{
    static Activity start() throws Exception
    {
        Context app = RuntimeEnvironment.getApplication();
        return open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    // Opens the screen, then each that it goes on to, and returns the one where the app stays.
    @SuppressWarnings("unchecked")
    static Activity open(Intent intent) throws Exception
    {
        Activity screen = null;
        for (; intent != null; intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity())
        {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, intent).setup().get();
            settle();
        }
        return screen;
    }

    // Returns the screen that the app goes on to from here, or this one if it stays.
    static Activity next(Activity screen) throws Exception
    {
        settle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent == null ? screen : open(intent);
    }

    static void settle()
    {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }
}
