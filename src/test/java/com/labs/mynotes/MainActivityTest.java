/*
 * Exercises MainActivity's shared helpers on the first screen the launcher reaches: sharing,
 * opening links, the date picker, snackbars, and the static date and time formatters.
 */
package com.labs.mynotes;

import static com.labs.mynotes.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    @Test
    public void helpersShareOpenPickShowAndFormat() throws Exception
    {
        // whatsAppShare reads the WhatsApp number from the company node, and the wa.me link puts
        // 91 in front of it.
        Phone.db("MyNotes/Company/comp_whatsapp").setValue("9000000000");
        MainActivity screen = (MainActivity) Phone.start();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

        screen.shareText("Hello");
        Intent chooser = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Hello", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        screen.whatsAppShare("Hello");
        assertEquals("https://wa.me/919000000000?text=Hello", app.getNextStartedActivity().getDataString());
        // From here, a startActivity call with no matching app throws, so gotoUrl takes its toast
        // path.
        app.checkActivities(true);
        screen.gotoUrl("https://example.org");
        assertEquals("No Supported Browsers Installed", ShadowToast.getTextOfLatestToast());

        EditText date = screen.findViewById(R.id.col1);
        screen.date_dialog(date, "dd/MM/yyyy");
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months count from zero, so 0 is January and the field receives 15/01/2024 in the pattern
        // given.
        picker.updateDate(2024, 0, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertEquals("15/01/2024", date.getText().toString());

        screen.sendSnackBarL("Saved", null);
        // Idling the main looper lets the snackbar appear before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Saved", text(screen, com.google.android.material.R.id.snackbar_text));
        screen.sendSnackBarS("Deleted", date);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Deleted", text(screen, com.google.android.material.R.id.snackbar_text));

        String now = MainActivity.genDate("yyyyMMddHHmmss");
        // genDateEncDec undoes itself: applied twice, it returns its input.
        assertEquals(now, MainActivity.genDateEncDec(MainActivity.genDateEncDec(now)));
        // The inputs use yyyyMMddHHmmss, so 20261218093005 gives the date 18/12/2026 and the time
        // 09:30.
        assertEquals("18/12/2026", MainActivity.digdate("20261218093005"));
        assertEquals("09:30", MainActivity.digtime("20261218093005"));
        assertEquals("18/12/2026", MainActivity.indate("2026-12-18"));
        assertEquals("2026-12-18", screen.outdate("18/12/2026"));
        // A date without its year gives an empty string.
        assertEquals("", screen.outdate("18/12"));
        // 24-hour times become 12-hour ones, with hour 00 shown as 12 AM.
        assertEquals("01:45 PM", MainActivity.intime("13:45"));
        assertEquals("12:05 AM", MainActivity.intime("00:05"));
        // ch0 pads a single digit to two digits.
        assertEquals("07", MainActivity.ch0("7"));
    }
}
