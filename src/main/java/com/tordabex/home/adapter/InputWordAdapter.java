package com.tordabex.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.base.BaseRecyclerAdapter;

/**
 * Key pad of SetPassWordActivity: one key per word, a tap hands the word to the listener.
 */
public class InputWordAdapter extends BaseRecyclerAdapter<String, RecyclerView.ViewHolder> {
    private final int layoutRes;
    private OnWordClickListener wordClickListener;

    public interface OnWordClickListener {
        void onWordClick(String word);
    }

    public InputWordAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setOnWordClickListener(OnWordClickListener listener) {
        this.wordClickListener = listener;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int itemType) {
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    protected int getLayoutRes(int itemType) {
        return layoutRes;
    }

    @Override
    protected void bindItemData(String data, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data);
        holder.itemView.setOnClickListener(v -> {
            if (wordClickListener != null) {
                wordClickListener.onWordClick(data);
            }
        });
    }
}
