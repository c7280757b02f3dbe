/*
 * RecyclerView adapter that shows one row per app from the more-apps reply. The name goes into a
 * text view, Glide loads the icon URL, and a tap fires a view intent for the app's link. Rows are
 * inflated from moreapp_adapter and bound by position from the list given at construction. That
 * list is held, not copied, so changes to it appear only after a notify call.
 */
package com.bellaren.musiclyricvideowithphoto.moreapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * The more-apps row: icon and name; a tap opens the app's link.
 */
public class MoreAppAdapter extends RecyclerView.Adapter {
    Context context;
    /**
     * Must not be null, because getItemCount calls size() on it directly.
     */
    List<MoreAppResponse.MoreAppItem> apps;

    public class MoreAppViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        CustomTextView name;

        public MoreAppViewHolder(View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_app_icon);
            this.name = (CustomTextView) itemView.findViewById(R.id.txt_app_name);
        }
    }

    public MoreAppAdapter(Context context, List<MoreAppResponse.MoreAppItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return this.apps.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching to the RecyclerView, while passing parent still applies
        // the row's layout params.
        return new MoreAppViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.moreapp_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The cast holds because onCreateViewHolder only ever makes this holder type.
        MoreAppViewHolder appHolder = (MoreAppViewHolder) holder;
        final MoreAppResponse.MoreAppItem item = this.apps.get(position);
        appHolder.name.setText(item.getName());
        Glide.with(this.context).load(item.getIcon()).into(appHolder.icon);
        // A new listener replaces the old one on each bind, so a recycled row opens the app it now
        // shows.
        appHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The context is the application context, so the activity needs a new task.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    MoreAppAdapter.this.context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
