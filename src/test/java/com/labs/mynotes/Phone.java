package com.labs.mynotes;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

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

    // Types into the screen's fields col1, col2, ... , presses the button, and returns the toast that it shows.
    static String submit(Activity screen, int button, String... fields)
    {
        int[] ids = {R.id.col1, R.id.col2, R.id.col3, R.id.col4};
        for (int i = 0; i < fields.length; i++)
            ((EditText) screen.findViewById(ids[i])).setText(fields[i]);
        screen.findViewById(button).performClick();
        settle();
        return ShadowToast.getTextOfLatestToast();
    }

    // From the start on a first run, through the intro, logs in on the login screen and returns where it leads.
    static Activity login(String email, String password) throws Exception
    {
        Activity login = start();
        submit(login, R.id.login, email, password);
        return next(login);
    }

    static String text(View view, int id)
    {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id)
    {
        return text(screen.getWindow().getDecorView(), id);
    }

    static SharedPreferences prefs()
    {
        return RuntimeEnvironment.getApplication().getSharedPreferences("label", Context.MODE_PRIVATE);
    }

    static DatabaseReference db(String path)
    {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    // The database outlives each test: empties it and adds the account of Ann.
    static void ann()
    {
        db("Users").removeValue();
        db("MyNotes").removeValue();
        db("Users/ann@mail,com/user_name").setValue("Ann Lee");
        db("Users/ann@mail,com/user_phone").setValue("9876543210");
        db("Users/ann@mail,com/user_password").setValue("secret1");
    }
}
