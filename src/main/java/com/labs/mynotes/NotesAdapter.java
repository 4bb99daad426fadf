/*
 * Binds notes to grid cells that show the title and the decoded date. A tap copies the note's
 * fields into shared preferences and opens Editor, finishing the host. A long press opens a dialog
 * that deletes the note or toggles it between normal and protected in the database, then restarts
 * Home so it reloads. The context must be an Activity because the static start helper casts it.
 */
package com.labs.mynotes;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class NotesAdapter extends RecyclerView.Adapter<NotesAdapter.MyViewHolder>
{
    /**
     * Kept by reference, so it is the list the caller built.
     */
    List<NotesModel> my_list;
    Context context;

    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        TextView title, date;

        public MyViewHolder(View view)
        {
            super(view);

            title = view.findViewById(R.id.title);
            date = view.findViewById(R.id.date);
        }
    }

    public NotesAdapter(List<NotesModel> my_list, Context context)
    {
        this.my_list = my_list;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.notes_item, parent, false);
        return new MyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position)
    {
        final int pos = holder.getAdapterPosition();

        holder.title.setText(Html.fromHtml(my_list.get(pos).getTitle()));
        // The key is decoded back into a timestamp, and its first eight digits are shown as
        // dd/MM/yyyy.
        holder.date.setText(Html.fromHtml(MainActivity.digdate(MainActivity.genDateEncDec(my_list.get(pos).getDate()))));

        // The note travels through preferences because the static start helper passes no intent
        // extras.
        holder.itemView.findViewById(R.id.layout).setOnClickListener(v -> {
            MainActivity.putShared(MainActivity.Date, my_list.get(pos).getDate());
            MainActivity.putShared(MainActivity.Title, my_list.get(pos).getTitle());
            MainActivity.putShared(MainActivity.Content, my_list.get(pos).getContent());
            MainActivity.putShared(MainActivity.Status, my_list.get(pos).getStatus());
            MainActivity.startActivityFade(context, Editor.class);
        });
        holder.itemView.setOnLongClickListener(v -> {
            show_dialog_conf(pos);
            return true;
        });
    }

    @Override
    public int getItemCount()
    {
        return my_list.size();
    }

    void show_dialog_conf(int pos)
    {
        Dialog dialog = new Dialog(context);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirmation);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);

        ((TextView) dialog.findViewById(R.id.title)).setText(my_list.get(pos).getTitle());

        // For protected notes, the second action is labeled Unlock.
        if (my_list.get(pos).getStatus().equals(MainActivity.Archieved))
            ((TextView) dialog.findViewById(R.id.archieve)).setText("Unlock");

        dialog.findViewById(R.id.delete).setOnClickListener(v -> {
            // Deletes by the note's key, then restarts Home, since Home reads the list only once.
            MainActivity.FirebaseDB.child(my_list.get(pos).getDate()).removeValue();
            MainActivity.startActivityFade(context, Home.class);
            dialog.dismiss();
        });
        dialog.findViewById(R.id.archieve).setOnClickListener(v -> {
            // Flips Status: protected notes go back to Normal and others become Archieved, which
            // moves them to the other list.
            if (my_list.get(pos).getStatus().equals(MainActivity.Archieved))
                MainActivity.FirebaseDB.child(my_list.get(pos).getDate()).child(MainActivity.Status).setValue(MainActivity.Normal);
            else
                MainActivity.FirebaseDB.child(my_list.get(pos).getDate()).child(MainActivity.Status).setValue(MainActivity.Archieved);
            MainActivity.startActivityFade(context, Home.class);
            dialog.dismiss();
        });
        // Forces the dialog to full width. The attributes are applied after show().
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Each position is its own view type, so a holder is never reused for another position.
     */
    @Override
    public int getItemViewType(int position)
    {
        return position;
    }
}
