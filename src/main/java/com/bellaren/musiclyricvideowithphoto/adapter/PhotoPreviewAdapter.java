/*
 * Binds a list of photo paths to image cells, loading each file with Glide scaled to fill the cell
 * and cropped. The list is held by reference, so changes to it appear once the owner notifies the
 * adapter.
 */
package com.bellaren.musiclyricvideowithphoto.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bellaren.musiclyricvideowithphoto.R;
import com.bellaren.musiclyricvideowithphoto.model.PhotoItem;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * The chosen photos, each cropped into its cell.
 */
public class PhotoPreviewAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList<PhotoItem> photos;

    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photo;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.photo = (ImageView) itemView.findViewById(R.id.iv_photo);
        }
    }

    public PhotoPreviewAdapter(Activity activity, ArrayList<PhotoItem> photos) {
        this.activity = activity;
        this.photos = photos;
    }

    @Override
    public int getItemCount() {
        return this.photos.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PhotoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.photopreview_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Glide is tied to the activity, so loads stop with its lifecycle. Loading into a recycled
        // ImageView replaces that view's earlier request.
        Glide.with(this.activity).load(new File(this.photos.get(position).getPath())).centerCrop().into(((PhotoViewHolder) holder).photo);
    }
}
