/*
 * Decides where the app opens. On first run, when APP_INTRO is not "Y", it goes to the Authkms
 * intro. Otherwise it opens Home after 2 seconds if LOGIN_CACHE holds the current hour stamp, and
 * if not it re-checks the saved credentials and goes to Home or AuthLogin. Separately, company
 * data from FirebaseAppHome is copied into storage at most once per clock hour.
 */
package com.labs.mynotes;

import android.os.Bundle;
import android.os.Handler;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class AuthSplash extends MainActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authsplash);

        if (getShared("APP_INTRO").equals("Y")) {
            // The stamp has hour precision, so a value written at any minute of an hour matches
            // only until that hour ends.
            if (getShared("LOGIN_CACHE").equals(genDate("yyyyMMddHH"))) {
                new Handler().postDelayed(() -> startActivityFade(Home.class), 2000);
            } else {
                firebase_login(getShared(USER_EMAIL), getShared(USER_PASSWORD));
            }
        } else {
            startActivityFade(Authkms.class);
        }

        // Runs whichever branch was taken above, since it only writes stored values.
        if (!getShared("SPLASH_CACHE").equals(genDate("yyyyMMddHH"))) {
            firebase_company();
        }
    }

    void firebase_login(String id, String password) {
        // Unlike AuthLogin, the id is used as stored, without replacing dots.
        FirebaseLogin.child(id).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.hasChild(USER_PASSWORD)) {
                    if (snapshot.child(USER_PASSWORD).getValue().toString().equals(password)) {
                        Manage_Snapshot(snapshot);
                        startActivityFade(Home.class);
                    } else {
                        sendToast("Session Expired");
                        startActivityFade(AuthLogin.class);
                    }
                } else {
                    startActivityFade(AuthLogin.class);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                sendToast(error.getMessage());
                startActivityFade(AuthLogin.class);
            }
        });
    }

    void firebase_company() {
        FirebaseAppHome.child(COMPANY).addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    // Each child's key becomes the storage key, so any field added under COMPANY
                    // can be read back by that name.
                    putShared(dataSnapshot.getKey(), dataSnapshot.getValue().toString());
                }
                // The stamp is written only after a successful read; on cancel it keeps its old
                // value, so the next launch tries again.
                putShared("SPLASH_CACHE", genDate("yyyyMMddHH"));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }
}
