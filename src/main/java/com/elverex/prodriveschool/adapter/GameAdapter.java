/*
 * Binds a list of Content items to RecyclerView rows. Each row inflates list_item_pro, and Glide
 * loads the item's thumbnail URL into its image. Tapping a row opens PlayVideoActivity, passing
 * the item's content string as the "link" extra. The adapter keeps the caller's list by reference,
 * so getItemCount reports whatever that list currently holds.
 */
package com.elverex.prodriveschool.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.elverex.prodriveschool.PlayVideoActivity;
import com.elverex.prodriveschool.R;
import com.elverex.prodriveschool.model.Content;
import com.elverex.prodriveschool.util.Logcat;

import java.util.ArrayList;

public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ViewHolder> {

    /**
     * Serves as the Glide request scope and as the starting point for activities; the click
     * handler casts it to Activity, so it must be one.
     */
    private Context mContext;
    ArrayList<Content> mContentData;

    public GameAdapter(ArrayList<Content> mContentData, Context mContext) {
        this.mContentData = mContentData;
        this.mContext = mContext;
    }

    @Override
    public GameAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        try {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_pro, parent, false);
        } catch (Exception e) {
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final GameAdapter.ViewHolder holder, final int position) {
        try {
            // Any failure while building the request, such as a missing thumbnail, is swallowed,
            // and the image is left as it was.
            String url = mContentData.get(position).getThumbnail();
            Glide.with(mContext).asBitmap().load(new GlideUrl(url)).into(holder.mImageViewGame);
        } catch (Exception e) {
        }
        holder.mLayoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logcat.e("Adapter ", "OnClick");
                Intent intent = new Intent(mContext, PlayVideoActivity.class);
                // The player receives the item's Content field, not its thumbnail, and reads it
                // back under the key "link".
                intent.putExtra("link", mContentData.get(position).getContent());
                ((Activity) mContext).startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return mContentData.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageViewGame;
        public RelativeLayout mLayoutMain;

        public ViewHolder(View view) {
            super(view);
            mImageViewGame = view.findViewById(R.id.image_game);
            mLayoutMain = view.findViewById(R.id.layout_main);
        }
    }
}
