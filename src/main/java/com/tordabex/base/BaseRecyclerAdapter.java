/*
 * Base RecyclerView adapter that shows an optional header row, then one row per item, then an
 * optional footer row, and shows a single empty-state row instead when there are no items.
 * getItemCount and getItemViewType map adapter positions to the reserved types -9999 (header),
 * -9998 (footer) and -9997 (empty), or to the subclass's getType. onCreateViewHolder inflates a
 * shared container layout for the reserved types, and onBindViewHolder moves the matching View
 * into it. Subclasses supply the layout, holder and binding for each item type.
 */
package com.tordabex.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<B extends Serializable, H extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected OnItemClickListener<B> listener;
    /**
     * The adapter owns this list; getData returns it live, so edits made through it need a notify
     * call.
     */
    protected ArrayList<B> items = new ArrayList<>();
    private boolean showHeaderOnEmpty = false; //空视图是否显示头部View
    private View headView;
    private View footView;
    private View emptyView;

    public BaseRecyclerAdapter() {
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Class itemClass = (Class) ((ParameterizedType) type).getActualTypeArguments()[0];
        }
    }

    /**
     * Items are copied into the adapter's own list, so later changes to the argument do not show;
     * a null argument clears the list and then throws in addAll before any notify.
     */
    public void replaceItems(List<B> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public List<B> getData() {
        return items;
    }

    public void setNewData(List<B> data) {
        replaceItems(data);
    }

    protected abstract H createViewHolder(View itemView, int itemType);

    /**
     * Returning 0 makes onCreateViewHolder use an empty SpacerViewHolder that binds nothing, so
     * rows of that type show no content.
     */
    protected abstract int getLayoutRes(int itemType);

    protected abstract void bindItemData(B data, H holder, int position);

    /**
     * The default gives every item type 0; overrides must avoid -9999, -9998 and -9997.
     */
    protected int getType(B item) {
        return 0;
    }

    public void setOnItemClickListener(OnItemClickListener<B> listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener<B> {
        void onItemClick(View view, B data);

        void onItemLongClick(View view, B data);
    }

    @Override
    public final int getItemCount() {
        // Example: 3 items with a header and a footer give 5; no items give 1 if an empty view
        // exists, else 0, and the header and footer are then not counted.
        int total = items.size();
        if (total == 0) { //空视图
            return emptyView != null ? 1 : 0;
        }
        if (headView != null) {
            total++;
        }
        if (footView != null) {
            total++;
        }
        return total;
    }

    @Override
    public final int getItemViewType(int position) {
        // This is reached only when an empty view exists, since without one the count is 0.
        if (this.items.size() == 0) {
            return -9997;
        }
        //有头部
        int start = headView == null ? 0 : 1;
        if (position < start) {
            return -9999;
        }
        if (position < start + items.size()) {
            return getType(items.get(position - start));
        }
        return -9998;
    }


    @Override
    public final void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SpacerViewHolder) {
            return;
        }

        if (holder instanceof ContainerViewHolder) {
            ContainerViewHolder containerViewHolder = (ContainerViewHolder) holder;
            View view = null;
            ViewGroup container = containerViewHolder.container;
            switch (containerViewHolder.type) {
                case -9997: //空视图
                    view = emptyView;
                    break;
                case -9998: //脚部
                    view = footView;
                    break;
                case -9999: //头部
                    view = headView;
                    break;
            }
            if (view != null && container != null) {
                // A View may have only one parent, so it is detached from any earlier holder
                // before it is added here.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                // The empty row has two slots: fl_head_container, cleared on every bind and given
                // the header only when showHeaderOnEmpty is set, and fl_empty_view_container,
                // which then receives the empty view.
                if (containerViewHolder.type == -9997) { //空视图
                    FrameLayout flHeadContainer = container.findViewById(R.id.fl_head_container);
                    flHeadContainer.removeAllViews();
                    if (showHeaderOnEmpty && headView != null) {
                        if (headView.getParent() != null) {
                            ((ViewGroup) headView.getParent()).removeView(headView);
                        }
                        flHeadContainer.addView(headView);
                    }
                    container = container.findViewById(R.id.fl_empty_view_container);
                }

                // Adding only when the slot is empty or holds a different view means rebinding the
                // same holder does not remove and re-add its view.
                if (container.getChildCount() == 0) {
                    container.addView(view);
                } else if (container.getChildAt(0) != view) {
                    container.removeAllViews();
                    container.addView(view);
                }

            }
        } else {
            if (this.items.size() > 0) {
                B item;
                if (headView != null) {
                    // The header shifts indices by one; bindItemData still receives the adapter
                    // position, not the item index.
                    item = items.get(position - 1);
                } else {
                    item = items.get(position);
                }
                // The listeners capture the item bound now, so a recycled holder reports the item
                // it was last bound to.
                if (listener != null) {
                    B finalItem = item;
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BaseRecyclerAdapter.this.listener.onItemClick(holder.itemView, finalItem);
                        }
                    });
                    holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            BaseRecyclerAdapter.this.listener.onItemLongClick(holder.itemView, finalItem);
                            // Returning true consumes the long press, so no click follows it.
                            return true;
                        }
                    });
                }
                bindItemData(item, (H) holder, position);
            }
        }
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case -9999: //头部
            case -9998: //脚部
                // The header and footer share one container layout; the holder keeps viewType so
                // the bind step knows which view to place, and attachToRoot is false because
                // RecyclerView adds the row itself.
                View view = inflater.inflate(R.layout.foot_head_view_container, parent, false);
                return new ContainerViewHolder(view, viewType);
            case -9997: //空视图
                view = inflater.inflate(R.layout.empty_view_container, parent, false);
                return new ContainerViewHolder(view, viewType);
            default:
                int layout = getLayoutRes(viewType);
                if (layout == 0) {
                    return new SpacerViewHolder(parent.getContext());
                }
                view = inflater.inflate(layout, parent, false);
                return createViewHolder(view, viewType);
        }
    }

    private static class ContainerViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup container;
        public int type;

        public ContainerViewHolder(View itemView, int type) {
            super(itemView);
            this.type = type;
            // The root of each container layout must be a ViewGroup, or this cast fails.
            this.container = (ViewGroup) itemView;
        }
    }

    private static class SpacerViewHolder extends RecyclerView.ViewHolder {
        public SpacerViewHolder(Context context) {
            super(new View(context));
        }
    }
}
