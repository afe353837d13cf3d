/*
 * Binds a list of BaseAppItem to tiles. The adapter holds its own list, which setData replaces
 * wholesale and removeItem shrinks with an animated removal. The click handlers look up the item's
 * index when tapped rather than using the bound position, so removals that shifted items still
 * report the right index.
 */
package com.tordabex.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.models.BaseAppItem;
import com.privacy.vault.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tiles of the home grid: icon, name and a progress spinner while an item is loading. Click
 * positions are indexes into getData().
 */
public class AppListAdapter extends RecyclerView.Adapter<AppListAdapter.TileHolder> {

    public interface AppClickListener {
        void onItemClick(int position, BaseAppItem item);

        void onItemLongClick(int position, BaseAppItem item);
    }

    private final LayoutInflater inflater;
    private final List<BaseAppItem> data = new ArrayList<>();
    private AppClickListener listener;

    public AppListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Returns the live backing list, not a copy; changing it without a notify call leaves the view
     * stale.
     */
    public List<BaseAppItem> getData() {
        return data;
    }

    public void setData(List<BaseAppItem> items) {
        // The items are copied, so later changes to the caller's list never reach the adapter;
        // passing null makes addAll throw.
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    public void removeItem(BaseAppItem item) {
        // indexOf uses equals, so with duplicates only the first equal item is removed, and an
        // item not present is ignored.
        int index = data.indexOf(item);
        if (index >= 0) {
            data.remove(index);
            notifyItemRemoved(index);
        }
    }

    public void setOnItemClickListener(AppClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TileHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new TileHolder(inflater.inflate(R.layout.item_app_tile, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TileHolder holder, int position) {
        BaseAppItem item = data.get(position);
        holder.icon.setImageDrawable(item.getIcon());
        holder.name.setText(item.getName());
        holder.loading.setVisibility(item.isLoading() ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            int index = data.indexOf(item);
            // An index of -1 means the item was removed after binding, so the click is dropped.
            if (listener != null && index >= 0) {
                listener.onItemClick(index, item);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int index = data.indexOf(item);
            if (listener != null && index >= 0) {
                listener.onItemLongClick(index, item);
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Caches the three child views, looked up once per inflated tile.
     */
    static class TileHolder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView name;
        final ProgressBar loading;

        TileHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.tile_icon);
            name = itemView.findViewById(R.id.tile_name);
            loading = itemView.findViewById(R.id.tile_loading);
        }
    }
}
