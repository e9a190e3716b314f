/*
 * RecyclerView holder that finds child views by id once and then answers from a cache; the typed
 * getters and the chainable setText and setTextColor build on that lookup.
 */
package com.unicom.yiqiwo.base.common;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * description: 缓存子View的 RecyclerView.ViewHolder
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        // A null result is stored as well, and a stored null reads as a miss, so a missing id is
        // searched again each time.
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (V) v;
    }

    public TextView getTextView(int id) {
        // The return type fixes V, so a view of another class fails the cast here at runtime.
        return getView(id);
    }

    public ImageView getImageView(int id) {
        return getView(id);
    }

    public Button getButton(int id) {
        return getView(id);
    }

    public BaseRecyclerViewHolder setText(int id, String text) {
        getTextView(id).setText(text);
        return this;
    }

    public BaseRecyclerViewHolder setTextColor(int id, int color) {
        getTextView(id).setTextColor(color);
        return this;
    }
}
