/*
 * Registers a new account. It validates four form fields and checks that no FirebaseLogin record
 * with a password exists under the email key. It then writes name, phone, password and a
 * registration stamp under that key and returns to AuthLogin. Two phrases of the consent sentence
 * are turned into links that store a title and content key and open Information. Email and name
 * are pre-filled from the Google temp values that AuthLogin stores when a Google account has no
 * record.
 */
package com.labs.mynotes;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class AuthRegister extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authregister);

        tv(R.id.kmlabs).setText(Html.fromHtml("NX <font color=#0ea691>STUDIO"));

        // The span offsets below fit only this exact text: "Terms & Condtions" covers characters
        // 44 to 61 and "Privacy Policy" covers 66 to 80. Changing the sentence means recomputing
        // both ranges, or the links land on the wrong words, or setSpan throws when an end passes
        // the length.
        SpannableString string = new SpannableString("By Signing Up, You are hereby agreed to our Terms & Condtions and Privacy Policy.");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                // The title and content key are stored before Information is started.
                putShared("Title", "Terms & Conditions");
                putShared("Content", "terms");
                startActivityFadeNF(Information.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Removes the default link underline while keeping the link colour.
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View textView) {
                putShared("Title", "Privacy Policy");
                putShared("Content", "privacy");
                startActivityFadeNF(Information.class);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
            }
        };
        string.setSpan(clickableSpan, 44, 61, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        string.setSpan(clickableSpan1, 66, 80, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv(R.id.helptext).setText(string);
        // LinkMovementMethod is required for taps to reach the ClickableSpans; the transparent
        // highlight hides the colour flash on tap.
        tv(R.id.helptext).setMovementMethod(LinkMovementMethod.getInstance());
        tv(R.id.helptext).setHighlightColor(Color.TRANSPARENT);

        edt(R.id.col1).setText(getShared(GOOGLE_TEMP_EMAIL));
        edt(R.id.col2).setText(getShared(GOOGLE_TEMP_NAME));

        findViewById(R.id.nav_signin).setOnClickListener(view -> startActivityFade(AuthLogin.class));

        // Checks run in order and stop at the first failure: email must contain "@", name at least
        // 5 characters, password at least 6, and phone exactly 10 characters.
        findViewById(R.id.register).setOnClickListener(view -> {
            if (!edt(R.id.col1).getText().toString().contains("@")) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Email");
            } else if (edt(R.id.col2).getText().toString().length() < 5) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Name");
            } else if (edt(R.id.col3).getText().toString().length() < 6) {
                edt(R.id.col3).requestFocus();
                sendToast("Please Create Password");
            } else if (edt(R.id.col4).getText().toString().length() != 10) {
                edt(R.id.col4).requestFocus();
                sendToast("Please Enter Phone Number");
            } else {
                // Disabling the button stops repeated taps from starting several lookups; each
                // path that stays on this screen enables it again.
                findViewById(R.id.register).setEnabled(false);
                tv(R.id.register).setText("Please wait...");

                // Same dot-to-comma key that AuthLogin.firebase_login builds, so the login lookup
                // finds this record.
                final String emailKey = edt(R.id.col1).getText().toString().replace(".", ",");

                FirebaseLogin.child(emailKey).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Only an existing password child counts as an account; a node without one
                        // is written over field by field.
                        if (snapshot.hasChild(USER_PASSWORD)) {
                            findViewById(R.id.register).setEnabled(true);
                            tv(R.id.register).setText("Signup");
                            sendToast("Account Already Exist");
                        } else {
                            FirebaseLogin.child(emailKey).child(USER_NAME).setValue(edt(R.id.col2).getText().toString());
                            FirebaseLogin.child(emailKey).child(USER_PHONE).setValue(edt(R.id.col4).getText().toString());
                            FirebaseLogin.child(emailKey).child(USER_PASSWORD).setValue(edt(R.id.col3).getText().toString());
                            // The stamp has seconds precision and goes through genDateEncDec
                            // before storage.
                            FirebaseLogin.child(emailKey).child(USER_REGISTERED).setValue(genDateEncDec(genDate("yyyyMMddHHmmss")));

                            sendToast("Registration Complete");
                            startActivityFade(AuthLogin.class);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        sendToast(error.getMessage());
                        findViewById(R.id.register).setEnabled(true);
                        tv(R.id.register).setText("Signup");
                    }
                });
            }
        });
    }

    /**
     * Back always returns to AuthLogin.
     */
    @Override
    public void onBackPressed() {
        startActivityFade(AuthLogin.class);
    }
}
