/*
 * Base for adapters whose rows all share one layout: it supplies a plain view holder and returns
 * the same layout for every item type.
 */
package com.tordabex.home.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.base.BaseRecyclerAdapter;

import java.io.Serializable;

/**
 * A list whose rows all use one layout; the subclass binds them.
 */
abstract class SingleLayoutAdapter<B extends Serializable> extends BaseRecyclerAdapter<B, RecyclerView.ViewHolder> {
    private final int layoutRes;

    SingleLayoutAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    @Override
    protected RecyclerView.ViewHolder createViewHolder(View itemView, int itemType) {
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(itemView) {
        };
    }

    @Override
    protected int getLayoutRes(int itemType) {
        // itemType is ignored, so every row uses this one layout.
        return layoutRes;
    }
}
