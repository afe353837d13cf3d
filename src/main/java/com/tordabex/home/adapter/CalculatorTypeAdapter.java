/*
 * Binds icon items into single-layout cells and passes each tap, by position, to an optional
 * listener.
 */
package com.tordabex.home.adapter;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.bean.CalculatorTypeItem;

/**
 * Icon grid of ChangeIconActivity: each cell shows one launcher icon and is highlighted while selected.
 */
public class CalculatorTypeAdapter extends SingleLayoutAdapter<CalculatorTypeItem> {
    private OnTypeClickListener typeClickListener;

    public interface OnTypeClickListener {
        void onTypeClick(int position);
    }

    public CalculatorTypeAdapter(int layoutRes) {
        super(layoutRes);
    }

    public void setOnTypeClickListener(OnTypeClickListener listener) {
        this.typeClickListener = listener;
    }

    /**
     * The cell root must itself be an ImageView, because itemView is cast to one directly.
     */
    @Override
    protected void bindItemData(CalculatorTypeItem data, RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(data.getIconId());
        // The adapter never changes select; the listener has to update the items and refresh the
        // list for the highlight to move.
        holder.itemView.setSelected(data.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (typeClickListener != null) {
                // This is the position captured at bind time, so it goes stale if items move
                // without a rebind.
                typeClickListener.onTypeClick(position);
            }
        });
    }
}
