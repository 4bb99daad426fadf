/*
 * Drives the sign-in screens end to end on Robolectric, opening the app through its launcher with
 * Phone and following each screen it starts while reading the toasts it shows. Each test starts
 * from a database that holds only Ann's account. The app shares prefs and the database with the
 * tests, so a test writes them before Phone.start and checks them afterwards. The tests cover a
 * returning session on the splash, sign-up with its terms and privacy links, refusals of bad
 * input, password log-in, Google sign-in through a faked result intent, and log-out.
 */
package com.labs.mynotes;

import static com.labs.mynotes.Phone.db;
import static com.labs.mynotes.Phone.prefs;
import static com.labs.mynotes.Phone.submit;
import static com.labs.mynotes.Phone.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class AccountTest
{
    /**
     * Runs before each test so that the accounts and notes one test writes never reach the next.
     */
    @Before
    public void setUp()
    {
        Phone.ann();
    }

    @Test
    public void splashRoutesAStoredAccountAndCopiesCompanySettings() throws Exception
    {
        // The company node holds settings that the splash copies into prefs, as the comp_whatsapp
        // check below shows.
        db("MyNotes/Company/comp_whatsapp").setValue("9000000000");
        // APP_INTRO set to Y plus a stored email and password make this a returning user, so the
        // launcher leads straight to Home. The email is stored in the database's form, with a
        // comma.
        prefs().edit().putString("APP_INTRO", "Y").putString(MainActivity.USER_EMAIL, "ann@mail,com")
                .putString(MainActivity.USER_PASSWORD, "secret1").commit();
        assertEquals(Home.class, Phone.start().getClass());
        assertEquals("9000000000", prefs().getString("comp_whatsapp", null));

        // Changing the password in the database does not end the stored session: the start still
        // reaches Home.
        db("Users/ann@mail,com/user_password").setValue("changed");
        assertEquals(Home.class, Phone.start().getClass());
        // With LOGIN_CACHE set to 2020010100, the start instead ends on login with a Session
        // Expired toast.
        prefs().edit().putString("LOGIN_CACHE", "2020010100").commit();
        assertEquals(AuthLogin.class, Phone.start().getClass());
        assertEquals("Session Expired", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signUpWritesTheAccountAndOpensTermsAndPrivacy() throws Exception
    {
        // The terms are stored as HTML and the screen shows them as text, so the bold tags drop
        // out of the expected string.
        db("MyNotes/Company/terms").setValue("<b>Our</b> terms");
        db("MyNotes/Company/privacy").setValue("Our privacy");
        Activity login = Phone.start();
        login.findViewById(R.id.nav_signup).performClick();
        Activity register = Phone.next(login);

        TextView help = register.findViewById(R.id.helptext);
        // The help text carries two clickable spans, terms first and privacy second, and each
        // opens a screen that shows its company text in content.
        ClickableSpan[] links = ((Spanned) help.getText()).getSpans(0, help.length(), ClickableSpan.class);
        links[0].onClick(help);
        assertEquals("Our terms", text(Phone.next(register), R.id.content));
        links[1].onClick(help);
        Activity privacy = Phone.next(register);
        assertEquals("Our privacy", text(privacy, R.id.content));
        // Back closes the privacy screen.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());

        // The fields go to col1 through col4 as email, name, password and phone; a valid sign-up
        // shows a toast and moves to login.
        assertEquals("Registration Complete", submit(register, R.id.register, "bob@mail.com", "Bob Stone", "secret2", "9123456789"));
        assertEquals(AuthLogin.class, Phone.next(register).getClass());
        // A new start reaches login again, and the fresh account logs in with its name in the
        // welcome toast.
        assertEquals("Welcome Back, Bob Stone", submit(Phone.start(), R.id.login, "bob@mail.com", "secret2"));
    }

    @Test
    public void signUpAndLogInRefuseBadInput() throws Exception
    {
        Activity login = Phone.start();
        // The checks run in this order: an empty email is refused first, then an empty password,
        // then a wrong password, then an email that has no account.
        assertEquals("Please Enter Number", submit(login, R.id.login, "", ""));
        assertEquals("Please Enter Password", submit(login, R.id.login, "ann@mail.com", ""));
        assertEquals("Entered Password is Incorrect", submit(login, R.id.login, "ann@mail.com", "wrong1"));
        assertEquals("No Account Found", submit(login, R.id.login, "zed@mail.com", "secret1"));
        // After every refusal the screen stays where it is, because no new screen was started.
        assertEquals(login, Phone.next(login));

        login.findViewById(R.id.nav_signup).performClick();
        Activity register = Phone.next(login);
        // Each line breaks one field of an otherwise valid form: an email without @, a one-word
        // name, a five-character password, a nine-digit phone, and then Ann's email, which already
        // has an account.
        assertEquals("Please Enter Email", submit(register, R.id.register, "bob.mail.com", "Bob Stone", "secret2", "9123456789"));
        assertEquals("Please Enter Name", submit(register, R.id.register, "bob@mail.com", "Bob", "secret2", "9123456789"));
        assertEquals("Please Create Password", submit(register, R.id.register, "bob@mail.com", "Bob Stone", "12345", "9123456789"));
        assertEquals("Please Enter Phone Number", submit(register, R.id.register, "bob@mail.com", "Bob Stone", "secret2", "912345678"));
        assertEquals("Account Already Exist", submit(register, R.id.register, "ann@mail.com", "Ann Other", "secret2", "9123456789"));
        assertEquals(register, Phone.next(register));
    }

    @Test
    public void logInWelcomesTheUserToHome() throws Exception
    {
        // Phone.login starts the app, fills in the login form and follows it to Home; Ann's name
        // and email come from the account that setUp wrote.
        Activity home = Phone.login("ann@mail.com", "secret1");
        assertEquals("Welcome Back, Ann Lee", ShadowToast.getTextOfLatestToast());
        assertEquals(Home.class, home.getClass());
        assertEquals("Ann Lee", text(home, R.id.uname));
        assertEquals("ann@mail.com", text(home, R.id.unumber));
    }

    // Hands the login screen back what Google's sign-in screen returns: the account (made by play-services-auth's
    // own factory), or none when cancelled.
    static Activity google(Activity login, String email, String name) throws Exception
    {
        // The click starts Google's sign-in activity; its intent is taken from Robolectric's queue
        // so that the result can be matched to it.
        login.findViewById(R.id.gsign).performClick();
        Intent signIn = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null email builds a cancelled result with no account; any other email builds a
        // successful status with an account for that email and name.
        Intent result = new Intent().putExtra("googleSignInStatus", email == null ? Status.RESULT_CANCELED : Status.RESULT_SUCCESS)
                .putExtra("googleSignInAccount", email == null ? null
                        : GoogleSignInAccount.zaa("1", null, email, name, null, null, null, 0L, "1", new HashSet<>()));
        // receiveResult hands the result to the login screen's onActivityResult for the request
        // that started this intent.
        shadowOf(login).receiveResult(signIn, email == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK, result);
        return Phone.next(login);
    }

    @Test
    public void googleSignInLogsInKnownAccountsAndCompletesNewOnes() throws Exception
    {
        Activity login = Phone.start();
        login.findViewById(R.id.fsign).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        // Clearing the first toast means the next check can pass only if the second button shows a
        // toast of its own.
        ShadowToast.reset();
        login.findViewById(R.id.tsign).performClick();
        assertEquals("Coming Soon", ShadowToast.getTextOfLatestToast());
        // A cancelled sign-in leaves the app on login.
        assertEquals(login, google(login, null, null));
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());

        // An email that has no account leads to the register screen, with the Google email and
        // name filled into col1 and col2.
        Activity register = google(login, "new@mail.com", "New Person");
        assertEquals("Please Complete Your Profile", ShadowToast.getTextOfLatestToast());
        assertEquals("new@mail.com", text(register, R.id.col1));
        assertEquals("New Person", text(register, R.id.col2));

        // nav_signin goes back to login, where Ann's known email signs straight in to Home.
        register.findViewById(R.id.nav_signin).performClick();
        assertEquals(Home.class, google(Phone.next(register), "ann@mail.com", "Ann Lee").getClass());
        assertEquals("Welcome Back, Ann Lee", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logOutSignsOutAndStartsOverWithTheIntro() throws Exception
    {
        Activity home = Phone.login("ann@mail.com", "secret1");
        // Logging out returns to login and removes the user's name from prefs, while APP_INTRO
        // stays Y.
        home.findViewById(R.id.log_out).performClick();
        assertEquals(AuthLogin.class, Phone.next(home).getClass());
        assertFalse(prefs().contains(MainActivity.USER_NAME));
        assertEquals("Y", prefs().getString("APP_INTRO", null));
    }
}
