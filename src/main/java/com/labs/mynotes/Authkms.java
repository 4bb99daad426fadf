/*
 * Plays the intro. The logo fades in at once, three more views appear and fade in one second
 * apart, and AuthLogin starts at four seconds. APP_INTRO is set to "Y" on entry, so AuthSplash
 * sends later launches past this screen.
 */
package com.labs.mynotes;

import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class Authkms extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authkms);

        putShared("APP_INTRO","Y");

        // Separate instances let each view run its own fade, whenever it starts.
        Animation animationFadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation animationFadeIn1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation animationFadeIn2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);
        Animation animationFadeIn3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadein);

        tv(R.id.kmlabs).setText(Html.fromHtml("NX <font color=#0ea691>STUDIO"));
        findViewById(R.id.kmlabs).startAnimation(animationFadeIn);

        // All delays count from onCreate rather than from the previous step, which spaces the
        // steps 1000 ms apart.
        new Handler().postDelayed(() -> {
            findViewById(R.id.dream).setVisibility(View.VISIBLE);
            findViewById(R.id.dream).startAnimation(animationFadeIn1);
        }, 1000);

        new Handler().postDelayed(() -> {
            findViewById(R.id.grow).setVisibility(View.VISIBLE);
            findViewById(R.id.grow).startAnimation(animationFadeIn2);
        }, 2000);

        new Handler().postDelayed(() -> {
            findViewById(R.id.together).setVisibility(View.VISIBLE);
            findViewById(R.id.together).startAnimation(animationFadeIn3);
        }, 3000);

        new Handler().postDelayed(() -> startActivityFade(AuthLogin.class), 4000);
    }
}
