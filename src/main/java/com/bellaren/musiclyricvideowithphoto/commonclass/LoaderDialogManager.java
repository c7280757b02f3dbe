package com.bellaren.musiclyricvideowithphoto.commonclass;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;

import androidx.cardview.widget.CardView;

import com.bellaren.musiclyricvideowithphoto.R;

/**
 * Single shared instance that keeps only the most recent dialog, so hide() dismisses whatever the
 * last show() created.
 */
public class LoaderDialogManager {

    private static LoaderDialogManager instance;

    public static LoaderDialogManager getInstance() {

        if (instance==null)
            instance = new LoaderDialogManager();
        return instance;
    }

    Dialog dialog;
    public void show(Activity context){
        // Each call closes the dialog before and builds a new one in its place. It cannot be
        // cancelled by the user, so only hide() or the next show() closes it.
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new Dialog(context);
        CardView view = (CardView)LayoutInflater.from(context).inflate(R.layout.loader_dialog,null);

        dialog.setContentView(view);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }
    public void hide(){
        dialog.dismiss();
    }
}
