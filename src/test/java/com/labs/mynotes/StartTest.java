package com.labs.mynotes;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest
{
    @Test
    public void firstRunPassesTheIntroToLogin() throws Exception
    {
        assertEquals(AuthLogin.class, Phone.start().getClass());
    }
}
