/*
 * Signs a user in either with a typed id and password or with a Google account, checking both
 * against the FirebaseLogin record stored under that id. The login button and the Google result
 * both end in firebase_login. That method reads the record once and sends the user to AuthSplash
 * on a match, to AuthRegister when a Google account has no record, or back to this screen with a
 * toast. Google sign-in passes an empty password, which firebase_login accepts in place of the
 * stored one. onCreate clears the Google temp values before either path can set them.
 */
package com.labs.mynotes;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class AuthLogin extends MainActivity implements GoogleApiClient.OnConnectionFailedListener {

    /**
     * Google API client built in onCreate; the gsign button launches its sign-in intent and
     * onActivityResult receives the answer.
     */
    GoogleApiClient googlesignin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authlogin);

        tv(R.id.kmlabs).setText(Html.fromHtml("NX <font color=#0ea691>STUDIO"));

        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();

        // Signing out the cached Google account makes the sign-in intent show the account picker
        // again instead of silently reusing the last account.
        GoogleSignIn.getClient(getApplicationContext(), gso).signOut();

        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and reports failures to onConnectionFailed.
        googlesignin = new GoogleApiClient.Builder(getApplicationContext())
                .enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();

        // Pre-fills the form with the saved email and password.
        edt(R.id.col1).setText(getShared(USER_EMAIL));
        edt(R.id.col2).setText(getShared(USER_PASSWORD));


        // Clears values a previous Google attempt may have left, so AuthRegister and the profile
        // picture do not pick up stale data.
        putShared(GOOGLE_TEMP_EMAIL, "");
        putShared(GOOGLE_TEMP_NAME, "");
        putShared(USER_DP, "");

        findViewById(R.id.nav_signup).setOnClickListener(view -> startActivityFade(AuthRegister.class));

        // Request code 0 is the value onActivityResult checks to recognise this result.
        findViewById(R.id.gsign).setOnClickListener(view -> startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(googlesignin), 0));

        findViewById(R.id.fsign).setOnClickListener(view -> sendToast("Coming Soon"));

        findViewById(R.id.tsign).setOnClickListener(view -> sendToast("Coming Soon"));

        // Fields are checked in order and the first empty one gets focus; the database is queried
        // only when both are filled.
        findViewById(R.id.login).setOnClickListener(view -> {
            if (edt(R.id.col1).getText().toString().isEmpty()) {
                edt(R.id.col1).requestFocus();
                sendToast("Please Enter Number");
            } else if (edt(R.id.col2).getText().toString().isEmpty()) {
                edt(R.id.col2).requestFocus();
                sendToast("Please Enter Password");
            } else {
                sendToast("Please wait...");
                firebase_login(edt(R.id.col1).getText().toString(), edt(R.id.col2).getText().toString());
            }
        });
    }

    void firebase_login(String id, String password) {
        FirebaseLogin.child(id.replace(".", ",")).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChild(USER_PASSWORD)) {
                    // The button path rejects an empty password, so here an empty one comes only
                    // from handleSignInResult and lets a Google account with a record log in.
                    if (snapshot.child(USER_PASSWORD).getValue().toString().equals(password) || password.isEmpty()) {
                        Manage_Snapshot(snapshot);
                        sendToast("Welcome Back, " + snapshot.child(USER_NAME).getValue().toString());
                        startActivityFade(AuthSplash.class);
                    } else {
                        sendToast("Entered Password is Incorrect");
                        findViewById(R.id.login).setEnabled(true);
                        tv(R.id.login).setText("Login");
                    }
                } else if (password.isEmpty()) {
                    sendToast("Please Complete Your Profile");
                    putShared(GOOGLE_TEMP_EMAIL, id);
                    startActivityFade(AuthRegister.class);
                } else {
                    sendToast("No Account Found");
                    findViewById(R.id.login).setEnabled(true);
                    tv(R.id.login).setText("Login");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                sendToast(error.getMessage());
            }
        });
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            GoogleSignInResult gsign_result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            handleSignInResult(gsign_result);
        }
    }

    /**
     * Each account field is read in its own try block, so a failure on one (such as a null photo
     * URL throwing on toString) does not stop the others or the login; the email falls back to
     * "No_Email".
     */
    void handleSignInResult(GoogleSignInResult result) {
        if (result.isSuccess()) {
            GoogleSignInAccount acct = result.getSignInAccount();

            String gusername = "No_Email";
            try {
                gusername = acct.getEmail();
            } catch (Exception ignored) {
            }

            try {
                putShared(USER_DP, acct.getPhotoUrl().toString());
            } catch (Exception ignored) {
            }

            try {
                putShared(GOOGLE_TEMP_NAME, acct.getDisplayName());
            } catch (Exception ignored) {
            }

            firebase_login(gusername, "");
        } else {
            sendToast("Cancelled");
        }
    }
}
