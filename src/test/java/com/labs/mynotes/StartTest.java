/*
 * Checks that a first run goes from the intro to login, and that the intro shows its brand and
 * words before moving on.
 */
package com.labs.mynotes;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void firstRunPassesTheIntroToLogin() throws Exception
    {
        assertEquals(AuthLogin.class, Phone.start().getClass());
    }

    @Test
    public void introShowsTheBrandAndItsWordsThenLogin() throws Exception
    {
        // Even when built on its own, the intro hands over to login once Phone.next runs its
        // timers.
        Activity intro = Robolectric.buildActivity(Authkms.class).setup().get();
        assertEquals("NX STUDIO", Phone.text(intro, R.id.kmlabs));
        for (int id : new int[]{R.id.dream, R.id.grow, R.id.together})
            assertEquals(View.VISIBLE, intro.findViewById(id).getVisibility());
        assertEquals(AuthLogin.class, Phone.next(intro).getClass());
    }
}
