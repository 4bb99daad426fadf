/*
 * Shows a title and an HTML-rendered body taken from shared preferences, and on back closes with a
 * fade instead of the default animation.
 */
package com.labs.mynotes;

import android.os.Bundle;
import android.text.Html;

public class Information extends MainActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);

        tv(R.id.title).setText(getShared("Title"));

        tv(R.id.content).setText(Html.fromHtml(getShared(getShared("Content"))));
    }

    @Override
    public void onBackPressed()
    {
        Finish();
    }
}
