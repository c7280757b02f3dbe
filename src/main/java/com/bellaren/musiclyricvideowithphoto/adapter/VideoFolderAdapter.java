/*
 * Lists video folders as cards, each showing the folder name, how many items it holds, and a
 * thumbnail from its first item. A tap on the thumbnail sends the bound position to the
 * OnFolderClickListener given in the constructor, and the caller resolves the folder from that
 * index. The folder list is kept by reference and read at bind time. Every folder needs at least
 * one item, because the thumbnail is always loaded from item 0.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.commonclass.CustomTextView;

import java.io.File;
import java.util.ArrayList;

public class VideoFolderAdapter extends RecyclerView.Adapter {
    private Context context;
    private ArrayList<com.bellaren.musiclyricvideowithphoto.model.VideoFolder> folders;
    /**
     * Receives only the position, so the listener's owner has to index into the same folder list.
     */
    private OnFolderClickListener listener;

    public interface OnFolderClickListener {
        /**
         * The position the card had when it was last bound.
         */
        void onItemClick(int i);
    }

    public class VideoFolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
         CustomTextView title;
         CustomTextView count;


        public VideoFolderViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
            this.title = (CustomTextView) itemView.findViewById(R.id.title);
            this.count = (CustomTextView) itemView.findViewById(R.id.count);
        }
    }

    public VideoFolderAdapter(Context context, ArrayList<com.bellaren.musiclyricvideowithphoto.model.VideoFolder> folders, OnFolderClickListener listener) {
        this.context = context;
        this.folders = folders;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createFolderViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindFolder((VideoFolderViewHolder) holder, position);
    }

    public void bindFolder(VideoFolderViewHolder holder, final int position) {
        holder.title.setText(((com.bellaren.musiclyricvideowithphoto.model.VideoFolder) this.folders.get(position)).getName());
        CustomTextView textView = holder.count;
        // Appending the count to a string turns it into text. Passing the int straight to setText
        // would treat it as a string resource id.
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(((com.bellaren.musiclyricvideowithphoto.model.VideoFolder) this.folders.get(position)).getItems().size());
        textView.setText(sb.toString());
        // The first item is cast to PhotoItem and its path is loaded as a File, so Glide reads
        // from local storage. An empty item list throws here.
        com.bumptech.glide.Glide.with(this.context).load(new File(((com.bellaren.musiclyricvideowithphoto.model.PhotoItem) ((com.bellaren.musiclyricvideowithphoto.model.VideoFolder) this.folders.get(position)).getItems().get(0)).getPath())).into(holder.thumbnail);
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when this card was bound.
                VideoFolderAdapter.this.listener.onItemClick(position);
            }
        });
    }

    public VideoFolderViewHolder createFolderViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching keeps the layout params from the XML.
        return new VideoFolderViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptervideolist, parent, false));
    }
}
