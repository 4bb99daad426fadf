/*
 * Base activity that screens such as Home and Information extend. It holds shared state and
 * helpers. onCreate sets the bar colors, opens a private preferences file into static fields and
 * builds three database references, the per-user one from the stored email. Subclasses call
 * super.onCreate first so the static helpers have preferences to use. Preferences also carry data
 * between screens: one screen writes keys such as Title or Priority and the next reads them. It
 * also provides short view-lookup helpers, date and time string formatters, toast and snackbar
 * helpers, and start-activity methods that differ in animation and in whether the caller finishes.
 */
package com.labs.mynotes;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MainActivity extends AppCompatActivity
{
    /**
     * Key names for user data in preferences, plus database node names.
     */
    public static String USER_EMAIL = "user_email", USER_EMAILDOT = "user_email_dot", USER_NAME = "user_name",
            USER_PHONE = "user_phone", USER_PASSWORD = "user_password", USER_DP = "user_dp", USER_REGISTERED = "user_registered",
            USERS = "Users", COMPANY = "Company", GOOGLE_TEMP_EMAIL = "google_temp_email",
            GOOGLE_TEMP_NAME = "google_temp_name";

    /**
     * Keys for passing the open note between screens. Normal and Archieved are the two Status
     * values, and Normal is empty so it matches a missing Priority.
     */
    static String Date = "Date", Title = "Title", Content = "Content", Priority = "Priority", Normal = "", Archieved = "Archieved", Status = "Status";

    /**
     * Static so the adapter can reach them. They are rebuilt in every onCreate based on this
     * class, so FirebaseDB follows whichever email is stored at that moment.
     */
    public static DatabaseReference FirebaseDB, FirebaseLogin, FirebaseAppHome;
    Calendar myCalendar = Calendar.getInstance();

    /**
     * Set in onCreate. Every static preference helper below throws a NullPointerException if it is
     * called before any such onCreate has run.
     */
    static SharedPreferences mPrefs;
    static SharedPreferences.Editor mEditor;

    /**
     * Each field holds the last view returned by its lookup helper and is overwritten on every
     * call.
     */
    ImageView imgview;
    CardView cardView;
    TextView textView;
    CheckBox checkBox;
    EditText editText;
    DrawerLayout drawerLayout;
    Toast toastMessage;
    Button button;
    Spinner spinner;
    ViewStub viewStub;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // When dark mode is off, the light-bar flags make system icons dark so they stay visible
        // on the light bar color set next.
        if (getString(R.string.darkmode).equals("off"))
            //                               Light Navigation Color
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR |
                    //                               Light Status Color
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        getWindow().setNavigationBarColor(getResources().getColor(R.color.Day_Light));
        getWindow().setStatusBarColor(getResources().getColor(R.color.Day_Light));

        mPrefs = getSharedPreferences("label", MODE_PRIVATE);
        mEditor = mPrefs.edit();
        FirebaseLogin = FirebaseDatabase.getInstance().getReference(USERS);
        FirebaseAppHome = FirebaseDatabase.getInstance().getReference(getString(R.string.app_name));
        // The user's notes live under the app-name node, in a child named by the stored email.
        FirebaseDB = FirebaseDatabase.getInstance().getReference(getString(R.string.app_name) + "/" + getShared(USER_EMAIL));
    }

    /**
     * Click handler for the drawer items, matched by comparing the clicked view with each known
     * view. Home and protect store the list filter in Priority and restart Home, which uses it to
     * choose which notes to show.
     */
    public void action(View view)
    {
        if (view == findViewById(R.id.log_out))
        {
            // Google sign-out and a synchronous clear of every preference happen before the splash
            // screen opens.
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).build();
            GoogleSignIn.getClient(getApplicationContext(), gso).signOut();
            removeAll();
            startActivityFade(AuthSplash.class);
        }
        else if (view == findViewById(R.id.home))
        {
            putShared(Priority, Normal);
            startActivityFade(Home.class);
        }
        else if (view == findViewById(R.id.protect))
        {
            putShared(Priority, Archieved);
            startActivityFade(Home.class);
        }
    }

    /**
     * Copies a user record into preferences, including an hour-precision login stamp. The record
     * key is the email with commas where the address has dots, because database keys cannot hold
     * dots. USER_EMAILDOT restores the dots.
     */
    void Manage_Snapshot(DataSnapshot snapshot)
    {
        putShared("LOGIN_CACHE", genDate("yyyyMMddHH"));
        putShared(USER_NAME, snapshot.child(USER_NAME).getValue().toString());
        putShared(USER_PHONE, snapshot.child(USER_PHONE).getValue().toString());
        putShared(USER_PASSWORD, snapshot.child(USER_PASSWORD).getValue().toString());
        putShared(USER_EMAIL, snapshot.getKey());
        putShared(USER_EMAILDOT, snapshot.getKey().replace(",", "."));
    }

    /**
     * Each lookup helper finds or takes a view, stores it in the matching field and returns it for
     * chaining. The vtv forms also make the text view visible.
     */
    DrawerLayout dl(int id)
    {
        drawerLayout = findViewById(id);
        return drawerLayout;
    }

    TextView tv(int id)
    {
        textView = findViewById(id);
        return textView;
    }

    TextView tv(TextView view)
    {
        textView = view;
        return textView;
    }

    TextView vtv(int id)
    {
        textView = findViewById(id);
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    TextView vtv(TextView view)
    {
        textView = view;
        textView.setVisibility(View.VISIBLE);
        return textView;
    }

    CardView cv(int id)
    {
        cardView = findViewById(id);
        return cardView;
    }

    CardView cv(CardView view)
    {
        cardView = view;
        return cardView;
    }

    EditText edt(int id)
    {
        editText = findViewById(id);
        return editText;
    }

    EditText edt(EditText view)
    {
        editText = view;
        return editText;
    }

    ImageView im(int id)
    {
        imgview = findViewById(id);
        return imgview;
    }

    ImageView im(ImageView view)
    {
        imgview = view;
        return imgview;
    }

    Spinner sp(int id)
    {
        spinner = findViewById(id);
        return spinner;
    }

    Button btn(int id)
    {
        button = findViewById(id);
        return button;
    }

    CheckBox chk(int id)
    {
        checkBox = findViewById(id);
        return checkBox;
    }

    /**
     * Opens a date picker set to today. The chosen day is written into the given field in the
     * given pattern with US locale. For example, yyyy-MM-dd gives a four-digit year, then month
     * and day separated by dashes.
     */
    public void date_dialog(EditText editText, String format)
    {
        myCalendar = Calendar.getInstance();
        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
                editText.setText(sdf.format(myCalendar.getTime()));
            }
        };
        new DatePickerDialog(MainActivity.this, date, myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Formats the current time in the default locale and time zone. With yyyyMMddHH the result
     * changes once an hour.
     */
    public static String genDate(String format)
    {
        DateFormat dateFormat = new SimpleDateFormat(format);

        return dateFormat.format(new Date());
    }

    /**
     * Subtracts the digit string from 30000000000000. Applying it twice returns the input, since
     * 30000000000000 − (30000000000000 − x) = x, so the same call turns a timestamp into a key and
     * back. For example, "10000000000000" gives "20000000000000". A later timestamp gives a
     * smaller key. Non-digit input throws NumberFormatException.
     */
    public static String genDateEncDec(String date_string)
    {
        return "" + (Long.parseLong("30000000000000") - Long.parseLong(date_string));
    }

    /**
     * Pads values below 10 with one zero: "7" becomes "07" and "12" stays. Non-numeric input
     * throws NumberFormatException.
     */
    public static String ch0(String day)
    {
        if (Integer.parseInt(day) < 10)
            day = "0" + day;
        return day;
    }

    /**
     * Rearranges a yyyy-MM-dd string into dd/MM/yyyy by fixed character positions. A string
     * shorter than ten characters throws.
     */
    public static String indate(String inDate)
    {
        return inDate.substring(8, 10) + "/" + inDate.substring(5, 7) + "/" + inDate.substring(0, 4);
    }

    /**
     * Reverse of indate: dd/MM/yyyy becomes yyyy-MM-dd. Any failure, such as input shorter than
     * ten characters, returns an empty string.
     */
    public String outdate(String outdate)
    {
        try
        {
            outdate = outdate.substring(6, 10) + "-" + outdate.substring(3, 5) + "-" + outdate.substring(0, 2);
        }
        catch (Exception e)
        {
            outdate = "";
        }
        return outdate;
    }

    /**
     * Converts 24-hour HH:mm to 12-hour form. Hours 12 to 23 lose 12 and get PM, and hour 0
     * becomes 12. For example, "13:45" gives hour 1, padded to "01", then ":45" (characters 2 to
     * 4, separator included), so "01:45 PM". "00:10" gives "12:10 AM".
     */
    public static String intime(String inTime)
    {
        String am_pm, hour, min;

        int ihour = Integer.parseInt(inTime.substring(0, 2));

        if (ihour > 11)
        {
            ihour = ihour - 12;
            am_pm = "PM";
        }
        else
            am_pm = "AM";

        if (ihour == 0)
            ihour = 12;

        hour = ch0("" + ihour);

        min = inTime.substring(2, 5);

        return hour + min + " " + am_pm;
    }

    /**
     * Takes the hour and minute at positions 8 to 11 of a compact yyyyMMddHHmm-style string and
     * returns HH:mm.
     */
    public static String digtime(String inTime)
    {
        return inTime.substring(8, 10) + ":" + inTime.substring(10, 12);
    }

    /**
     * Takes the first eight digits of a yyyyMMdd-style string and returns dd/MM/yyyy.
     */
    public static String digdate(String inDate)
    {
        return inDate.substring(6, 8) + "/" + inDate.substring(4, 6) + "/" + inDate.substring(0, 4);
    }

    public void hideSystemUI()
    {
        getWindow().getDecorView().setSystemUiVisibility(
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        // Hide the nav bar and status bar
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        // Keep the bars hidden while the user interacts with the app.
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * The color argument is a color resource id, resolved to a color before it is applied.
     */
    public void setTint(ImageView iv, int color)
    {
        iv.setColorFilter(ContextCompat.getColor(getApplicationContext(), color));
    }

    /**
     * apply() updates memory at once and writes to disk in the background, so a read right after
     * sees the new value.
     */
    public static void putShared(String Title, String value)
    {
        mEditor.putString(Title, value).apply();
    }

    public static String getShared(String Title, String defValue)
    {
        return mPrefs.getString(Title, defValue);
    }

    public static String getShared(String Title)
    {
        return mPrefs.getString(Title, "");
    }

    /**
     * Values are stored as strings. A missing key yields 0, and a non-numeric value throws
     * NumberFormatException.
     */
    public static int getSharedInt(String Title)
    {
        return Integer.parseInt(mPrefs.getString(Title, "0"));
    }

    public static int getSharedInt(String Title, String defValue)
    {
        return Integer.parseInt(mPrefs.getString(Title, defValue));
    }

    /**
     * commit() writes synchronously, so the clear is on disk before the caller continues.
     */
    public static void removeAll()
    {
        mEditor.clear().commit();
    }

    public static void removeShared(String Title)
    {
        mEditor.remove(Title).apply();
    }

    public void sendSnackBarL(String msg, View view)
    {
        Snackbar.make(findViewById(android.R.id.content), msg, Snackbar.LENGTH_LONG).show();
    }

    public void sendSnackBarS(String msg, View view)
    {
        Snackbar.make(view, msg, Snackbar.LENGTH_SHORT).show();
    }

    public static void sendToast(Context context, String msg)
    {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Cancels the previous toast first, so rapid calls replace the message instead of queuing
     * behind it.
     */
    public void sendToast(String msg)
    {
        if (toastMessage != null)
            toastMessage.cancel();
        toastMessage = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toastMessage.show();
    }

    public void cancelToast()
    {
        if (toastMessage != null)
            toastMessage.cancel();
    }

    void log(String Message)
    {
        Log.e("LOG", Message);
    }

    void log(String Title, String Message)
    {
        Log.e(Title, Message);
    }

    /**
     * Static form for callers that are not activities, such as the adapter. The context must be an
     * Activity or the cast throws. The transition comes after finish so it replaces this switch's
     * default animation.
     */
    static void startActivityFade(Context cont, Class name)
    {
        cont.startActivity(new Intent(cont, name));
        ((Activity) cont).finish();
        ((Activity) cont).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Cancels any toast and finishes this activity so back does not return here.
     * overridePendingTransition must follow startActivity and finish to take effect.
     */
    public void startActivityFade(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeft(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        finish();
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRight(Class name)
    {
        startActivity(new Intent(getApplicationContext(), name));
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityTop(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void startActivityBottom(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * The variants without finish() keep this activity on the stack, so back returns to it.
     */
    public void startActivityFadeNF(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeftNF(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityRightNF(Class name)
    {
        cancelToast();
        startActivity(new Intent(getApplicationContext(), name));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFade(Intent name)
    {
        startActivity(name);
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Delegates to the fade version, so it fades and finishes.
     */
    public void startActivityLeft(Intent name)
    {
        startActivityFade(name);
    }

    public void startActivityRight(Intent name)
    {
        startActivityFade(name);
    }

    public void startActivityRightNF(Intent name)
    {
        startActivity(name);
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    public void startActivityFadeNF(Intent name)
    {
        startActivity(name);
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public void startActivityLeftNF(Intent name)
    {
        startActivity(name);
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }

    public void startActivityTop(Intent name)
    {
        startActivity(name);
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    public void startActivityBottom(Intent name)
    {
        startActivity(name);
        finish();
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }

    /**
     * Closes this screen with a fade instead of the default animation.
     */
    public void Finish()
    {
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Opens the URL in any app that handles it. If none is installed, a toast is shown instead of
     * an exception.
     */
    public void gotoUrl(String url)
    {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try
        {
            startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            sendToast("No Supported Browsers Installed");
        }
    }

    public void whatsAppShare(String toSend)
    {
        // Builds a click-to-chat link from fixed prefix digits, the stored number and the
        // URL-encoded message.
        gotoUrl("https://wa.me/91" + getShared("comp_whatsapp") + "?text=" + Uri.encode(toSend));
    }

    /**
     * Offers a chooser of the apps that accept plain text.
     */
    public void shareText(String toSend)
    {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, toSend);
        intent.setType("text/plain");
        startActivity(Intent.createChooser(intent, "Select App to share"));
        overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);
    }
}
