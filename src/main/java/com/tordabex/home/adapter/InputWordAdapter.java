/*
 * Binds one word per cell and reports the tapped word, not its position, to an optional listener.
 */
package com.tordabex.home.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Key pad of SetPassWordActivity: one key per word, a tap hands the word to the listener.
 */
public class InputWordAdapter extends SingleLayoutAdapter<String> {
    private OnWordClickListener wordClickListener;

    public interface OnWordClickListener {
        void onWordClick(String word);
    }

    public InputWordAdapter(int layoutRes) {
        super(layoutRes);
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.wordClickListener = listener;
    }

    /**
     * The layout root must itself be a TextView, since itemView is cast to one directly.
     */
    @Override
    protected void bindItemData(String data, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data);
        holder.itemView.setOnClickListener(v -> {
            if (wordClickListener != null) {
                // Passing the word itself means the listener needs no list lookup, and reordered
                // keys still send the right value.
                wordClickListener.onWordClick(data);
            }
        });
    }
}
