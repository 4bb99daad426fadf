/*
 * Lists the user's notes from the Realtime Database in a two-column grid, filtered by the Priority
 * value in shared preferences, so one screen serves both normal and protected notes. onCreate
 * fills the drawer header from stored profile data and then makes one database read. Only when
 * that read returns does setupRecycler build the adapter over AllNotes. The create button sets
 * preference keys for a new note before opening Editor, and back asks before closing the app.
 */
package com.labs.mynotes;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public class Home extends MainActivity
{
    /**
     * Filled only by the single database read below. The adapter keeps this same list, so it must
     * be complete before setupRecycler runs.
     */
    List<NotesModel> AllNotes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer_menu);

        // The drawer layout holds a stub that is replaced by the home content, so the drawer and
        // menu button work on this screen.
        viewStub = findViewById(R.id.include_layout);
        viewStub.setLayoutResource(R.layout.activity_home);
        viewStub.inflate();
        findViewById(R.id.menu).setOnClickListener(v -> dl(R.id.drawer_layout).openDrawer(Gravity.START));

        // Memory and disk caching are off so a changed picture at the same source appears on the
        // next visit. The launcher icon shows while loading or on failure.
        Glide.with(this)
                .load(getShared(USER_DP))
                .centerCrop().skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .error(R.drawable.ic_launcher_round)
                .placeholder(R.drawable.ic_launcher_round)
                .into(im(R.id.dp));
        tv(R.id.uname).setText(getShared(USER_NAME));
        tv(R.id.unumber).setText(getShared(USER_EMAILDOT));

        // Normal is the empty string and getShared returns "" for a missing key, so with no
        // Priority stored the screen shows normal notes and keeps its default title.
        if (getShared(Priority).equals(Archieved))
            tv(R.id.appname).setText("Protected Notes");

        // Removing Date and Title and emptying Content marks the editor session as a new note.
        // Status copies the current Priority so the note is created in the list being viewed.
        findViewById(R.id.create).setOnClickListener(v -> {
            removeShared(Date);
            removeShared(Title);
            putShared(Content, "");
            putShared(Status, getShared(Priority));
            startActivityFade(Editor.class);
        });

        // Reads the user's node once, with no live updates, so changes made elsewhere appear only
        // when Home is opened again.
        FirebaseDB.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot)
            {
                log(dataSnapshot.toString());
                if (dataSnapshot.hasChildren())
                {
                    // Each child is one note keyed by its encoded timestamp, and that key becomes
                    // the model's date. Notes whose Status differs from the current Priority are
                    // skipped.
                    for (DataSnapshot subSnapshot : dataSnapshot.getChildren())
                    {
                        NotesModel obj = new NotesModel();
                        obj.setTitle(subSnapshot.child(Title).getValue().toString());
                        obj.setContent(subSnapshot.child(Content).getValue().toString());
                        obj.setStatus(subSnapshot.child(Status).getValue().toString());
                        obj.setDate(subSnapshot.getKey());

                        if (obj.getStatus().equals(getShared(Priority)))
                            AllNotes.add(obj);
                    }
                }
                // Hides the loading text when any note matched. Otherwise it becomes a hint that
                // depends on which list is shown.
                if (AllNotes.size() > 0)
                    findViewById(R.id.loading).setVisibility(View.GONE);
                else if (getShared(Priority).equals(Normal))
                    tv(R.id.loading).setText("Press '+' icon to save a note.");
                else
                    tv(R.id.loading).setText("Long Press on a note to lock it.");
                // Runs only after the loop, since the adapter shows whatever AllNotes holds when
                // it is attached.
                setupRecycler();
            }

            @Override
            public void onCancelled(DatabaseError databaseError)
            {
                // On a failed or denied read the grid is never built, and the loading text shows
                // the database error instead.
                tv(R.id.loading).setText(databaseError.getMessage());
            }
        });
    }

    void setupRecycler()
    {
        RecyclerView rv = findViewById(R.id.recycler);
        rv.setNestedScrollingEnabled(false);
        NotesAdapter adapter = new NotesAdapter(AllNotes, this);
        // Two vertical columns in a staggered grid let notes of different heights pack together.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv.setLayoutManager(layoutManager);
        rv.setItemAnimator(new DefaultItemAnimator());
        rv.setAdapter(adapter);
    }

    void alert_quit()
    {
        // Quit calls finishAffinity, which finishes this activity and those below it in the task.
        // Cancel only dismisses the dialog.
        new MaterialAlertDialogBuilder(Home.this, R.style.CurvedAlertDialog)
                .setTitle("Quit App")
                .setMessage("Do you want to quit the app ?")
                .setCancelable(true)
                .setPositiveButton("Quit", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        finishAffinity();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                    }
                })
                .show();
    }

    @Override
    public void onBackPressed()
    {
        alert_quit();
    }
}
