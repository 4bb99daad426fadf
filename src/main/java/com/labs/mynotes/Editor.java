/*
 * Opens a note for editing behind a fingerprint prompt when the note is marked Archieved, has a
 * title, and the device can authenticate. The layout is set only in after_auth, reached after a
 * successful check or directly when no prompt is needed; an authentication error leaves through
 * goback instead. Saving deletes the note's old node and rewrites it under a new timestamp key, so
 * each save moves the note.
 */
package com.labs.mynotes;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;

import java.util.concurrent.Executor;

public class Editor extends MainActivity {

    /**
     * True only when canAuthenticate returns BIOMETRIC_SUCCESS; every other result leaves it
     * false, and the note then opens without a prompt.
     */
    boolean fingerprint = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //authentication
        BiometricManager biometricManager = BiometricManager.from(this);

        switch (biometricManager.canAuthenticate()) {
            case BiometricManager
                    .BIOMETRIC_SUCCESS:
                fingerprint = true;
                log("BIOMETRIC AVAILABLE");
                break;

            case BiometricManager
                    .BIOMETRIC_ERROR_NO_HARDWARE:
                log("BIOMETRIC NOT AVAILABLE");
                break;

            case BiometricManager
                    .BIOMETRIC_ERROR_HW_UNAVAILABLE:
                log("BIOMETRIC HW NOT AVAILABLE");
                break;

            case BiometricManager
                    .BIOMETRIC_ERROR_NONE_ENROLLED:
                log("BIOMETRIC NOT ENROLLED");
                break;
        }

        final Executor executor = ContextCompat.getMainExecutor(this);
        final BiometricPrompt biometricPrompt = new BiometricPrompt(Editor.this, executor,
                new BiometricPrompt.AuthenticationCallback() {
                    // Also called on cancellation and on the Cancel button; no layout is set yet
                    // at that point, so goback goes straight to Home.
                    @Override
                    public void onAuthenticationError(int errorCode,
                                                      @NonNull CharSequence errString) {
                        super.onAuthenticationError(errorCode, errString);
                        goback();
                    }

                    @Override
                    public void onAuthenticationSucceeded(
                            @NonNull BiometricPrompt.AuthenticationResult result) {
                        super.onAuthenticationSucceeded(result);
                        after_auth();
                    }

                    // A rejected finger leaves the prompt open for another try, so nothing is done
                    // here.
                    @Override
                    public void onAuthenticationFailed() {
                        super.onAuthenticationFailed();
                    }
                });

        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getShared(Title, getString(R.string.app_name)) + " ")
                .setDescription("Touch your fingerprint sensor to open notes")
                .setNegativeButtonText("Cancel")
                .build();

        // The empty-title check means a new note never prompts, even when its priority is
        // Archieved.
        if (getShared(Priority).equals(Archieved) && fingerprint && !getShared(Title).equals("")) {
            biometricPrompt.authenticate(promptInfo);
        } else {
            after_auth();
        }
    }

    void after_auth(){
        setContentView(R.layout.activity_editor);

        edt(R.id.title).setText(getShared(Title));
        edt(R.id.content).setText(getShared(Content));

        findViewById(R.id.back).setOnClickListener(view -> {
            goback();
        });

        findViewById(R.id.save).setOnClickListener(view -> {
            // An empty title discards the edit and writes nothing.
            if (edt(R.id.title).getText().toString().isEmpty()) {
                startActivityFade(Home.class);
            } else {
                // The old node must be removed before Date is replaced, or its key is lost; "X" is
                // used when no Date is stored.
                FirebaseDB.child(getShared(Date, "X")).removeValue();
                // The new key is the encoded seconds timestamp, so the note's key changes on every
                // save.
                putShared(Date, genDateEncDec(genDate("yyyyMMddHHmmss")));
                FirebaseDB.child(getShared(Date)).child(Title).setValue(edt(R.id.title).getText().toString());
                FirebaseDB.child(getShared(Date)).child(Content).setValue(edt(R.id.content).getText().toString());
                // Status is copied from storage unchanged.
                FirebaseDB.child(getShared(Date)).child(Status).setValue(getShared(Status));
                startActivityFade(Home.class);
            }
        });
    }


    @Override
    public void onBackPressed() {
        goback();
    }

    /**
     * The save button exists only after after_auth has set the layout. Before that, as after an
     * authentication error, goback goes to Home. After it, both the back button and system back
     * save through the save handler.
     */
    void goback() {
        if (findViewById(R.id.save) == null)
            startActivityFade(Home.class);
        else
            findViewById(R.id.save).performClick();
    }
}
