/*
 * Tests Home's note list, the editor, locking notes behind the fingerprint, and the quit prompt.
 * Each test starts from Ann's account with two normal notes, A and B, written straight into the
 * database under her key, and then logs in to reach Home. The helpers read the list through its
 * RecyclerView, long-press an item to open its action dialog, press drawer entries and save from
 * the editor. Each helper follows the app to its next screen with Phone.next.
 */
package com.labs.mynotes;

import static com.labs.mynotes.Phone.db;
import static com.labs.mynotes.Phone.text;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotesTest
{
    /**
     * Saving stamps a note with the current date, so expectations for saved notes use today in the
     * list's dd/MM/yyyy form.
     */
    String today = MainActivity.genDate("dd/MM/yyyy");

    @Before
    public void setUp()
    {
        Phone.ann();
        note("20240101093000", "A", MainActivity.Normal);
        note("20240201093000", "B", MainActivity.Normal);
    }

    static void note(String date, String title, String status)
    {
        // A note lives under its owner's key and its date passed through genDateEncDec; the list
        // shows that date, so 20240101093000 appears as 01/01/2024.
        String key = "MyNotes/ann@mail,com/" + MainActivity.genDateEncDec(date) + "/";
        db(key + "Title").setValue(title);
        db(key + "Content").setValue(title + " text");
        // Status decides which list a note appears in: Normal notes show on Home, Archieved ones
        // under Protected Notes.
        db(key + "Status").setValue(status);
    }

    static Activity home() throws Exception
    {
        return Phone.login("ann@mail.com", "secret1");
    }

    // Each listed note as "title date", in the list's order.
    static List<String> notes(Activity home)
    {
        List<String> notes = new ArrayList<>();
        // Takes the count from the adapter, then reads each row's title and date views.
        for (int i = 0; i < ((RecyclerView) home.findViewById(R.id.recycler)).getAdapter().getItemCount(); i++)
            notes.add(text(item(home, i), R.id.title) + " " + text(item(home, i), R.id.date));
        return notes;
    }

    static View item(Activity home, int position)
    {
        return ((RecyclerView) home.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(position).itemView;
    }

    static Activity choose(Activity home, int position, int button) throws Exception
    {
        // A long press opens the note's action dialog; its title must match the row's, so the
        // dialog belongs to the pressed note.
        item(home, position).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(text(item(home, position), R.id.title), text(dialog.getWindow().getDecorView(), R.id.title));
        dialog.findViewById(button).performClick();
        // Returns the screen the button leads to, or this same screen if none is started.
        return Phone.next(home);
    }

    static Activity drawer(Activity home, int entry) throws Exception
    {
        home.findViewById(entry).performClick();
        return Phone.next(home);
    }

    /**
     * Returns the editor so that the caller can follow where the save leads.
     */
    static Activity save(Activity editor, String title)
    {
        ((EditText) editor.findViewById(R.id.title)).setText(title);
        editor.findViewById(R.id.save).performClick();
        return editor;
    }

    @Test
    public void homeListsTheNotesNewestFirstWithTheDrawer() throws Exception
    {
        // C is archived, so Home lists only B and A, newest first, and hides the loading text.
        note("20240301093000", "C", MainActivity.Archieved);
        Activity home = home();
        assertEquals(asList("B 01/02/2024", "A 01/01/2024"), notes(home));
        assertEquals(View.GONE, home.findViewById(R.id.loading).getVisibility());
        // The menu button opens the drawer, which shows a profile image.
        home.findViewById(R.id.menu).performClick();
        Phone.settle();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        drawer.computeScroll(); // Robolectric draws no frames: this runs the slide to its end
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        assertNotNull(((ImageView) home.findViewById(R.id.dp)).getDrawable());
    }

    @Test
    public void createSavesANoteFirstAndAnEmptyTitleNothing() throws Exception
    {
        Activity home = home();
        home.findViewById(R.id.create).performClick();
        Activity editor = Phone.next(home);
        assertEquals("", text(editor, R.id.title));
        // A saved note goes to the top of the list with today's date.
        home = Phone.next(save(editor, "New"));
        assertEquals(asList("New " + today, "B 01/02/2024", "A 01/01/2024"), notes(home));

        home.findViewById(R.id.create).performClick();
        // Saving with an empty title adds nothing, so the count stays at three.
        home = Phone.next(save(Phone.next(home), ""));
        assertEquals(3, notes(home).size());
    }

    @Test
    public void editReplacesTheNoteOnBack() throws Exception
    {
        Activity home = home();
        // Position 1 is A, the older note.
        item(home, 1).performClick();
        Activity editor = Phone.next(home);
        assertEquals("A text", text(editor, R.id.content));
        ((EditText) editor.findViewById(R.id.title)).setText("A2");
        // Back saves the edit, and the note comes back first with today's date in place of its old
        // one.
        editor.onBackPressed();
        assertEquals(asList("A2 " + today, "B 01/02/2024"), notes(Phone.next(editor)));
    }

    @Test
    public void deleteRemovesTheNote() throws Exception
    {
        // Deleting B leaves A; deleting A as well shows the empty-list hint in loading.
        Activity home = choose(home(), 0, R.id.delete);
        assertEquals(asList("A 01/01/2024"), notes(home));
        assertEquals("Press '+' icon to save a note.", text(choose(home, 0, R.id.delete), R.id.loading));
    }

    @Test
    public void lockMovesTheNoteToProtectedNotesAndUnlockBack() throws Exception
    {
        // Locking A moves it off Home and into Protected Notes, which the drawer's protect entry
        // opens.
        Activity home = choose(home(), 1, R.id.archieve);
        assertEquals(asList("B 01/02/2024"), notes(home));
        home = drawer(home, R.id.protect);
        assertEquals("Protected Notes", text(home, R.id.appname));
        assertEquals(asList("A 01/01/2024"), notes(home));

        item(home, 0).performLongClick();
        // In the protected list, the lock button reads Unlock.
        assertEquals("Unlock", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.archieve));
        home = choose(home, 0, R.id.archieve);
        // Unlocking the only protected note leaves that list empty with its own hint, and Home
        // lists both notes again.
        assertEquals("Long Press on a note to lock it.", text(home, R.id.loading));
        assertEquals(2, notes(drawer(home, R.id.home)).size());
    }

    @Test
    public void protectedNoteOpensOnlyWithTheFingerprint() throws Exception
    {
        note("20240301093000", "C", MainActivity.Archieved);
        Activity home = drawer(home(), R.id.protect);
        item(home, 0).performClick();
        Activity editor = Phone.next(home);
        // Cancelling the fingerprint prompt closes the editor and returns to Home.
        ShadowBiometricPrompt.cancelCurrentSession();
        home = Phone.next(editor);
        assertEquals(Home.class, home.getClass());

        item(home, 0).performClick();
        editor = Phone.next(home);
        // A failed attempt keeps the editor open; only a successful one shows the note's title.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        Phone.settle();
        assertFalse(editor.isFinishing());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        Phone.settle();
        assertEquals("C", text(editor, R.id.title));
    }

    @Test
    public void backAtHomeAsksToQuit() throws Exception
    {
        Activity home = home();
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Phone.settle();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Phone.settle();
        assertTrue(home.isFinishing());
    }
}
