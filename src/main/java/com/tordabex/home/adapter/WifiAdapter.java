/*
 * Adapts a list of saved Wi-Fi entries to rows showing SSID and BSSID, with at most one
 * highlighted row. Clicks and long clicks report the row's current position to listeners.
 * removeItem deletes from the shared list and shifts the highlight so it stays on the same entry.
 * Every change redraws the whole list.
 */
package com.tordabex.home.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;
import com.tordabex.bean.WifiBean;

import java.util.List;

/**
 * Saved Wi-Fi entries of AddWifiListActivity. Works on the caller's list itself, so the caller stores
 * what removeItem leaves.
 */
public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.WifiHolder> {
    private final List<WifiBean> wifiList;
    /**
     * Index of the highlighted row, or NO_POSITION for none; highlightItem stores any value
     * without a range check.
     */
    private int highlighted = RecyclerView.NO_POSITION;
    private OnWifiClickListener clickListener;
    private OnWifiLongClickListener longClickListener;

    public interface OnWifiClickListener {
        void onWifiClick(View view, int position);
    }

    public interface OnWifiLongClickListener {
        void onWifiLongClick(View view, int position);
    }

    public WifiAdapter(List<WifiBean> wifiList) {
        this.wifiList = wifiList;
    }

    public void setOnWifiClickListener(OnWifiClickListener listener) {
        this.clickListener = listener;
    }

    public void setOnWifiLongClickListener(OnWifiLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void highlightItem(int position) {
        highlighted = position;
        notifyDataSetChanged();
    }

    /**
     * Keeps the highlight on the same entry: with the highlight at 3, removing 1 moves it to 2,
     * removing 3 clears it, and removing 5 leaves it at 3.
     */
    public void removeItem(int position) {
        wifiList.remove(position);
        if (highlighted == position) {
            highlighted = RecyclerView.NO_POSITION;
        } else if (highlighted > position) {
            highlighted--;
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public WifiHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WifiHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WifiHolder holder, int position) {
        WifiBean wifi = wifiList.get(position);
        holder.ssid.setText(wifi.getSSID());
        holder.bssid.setText(wifi.getBSSID());
        holder.itemView.setSelected(position == highlighted);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                // The position is read at click time, so it stays right after removals; it can be
                // NO_POSITION while the row is being laid out again.
                clickListener.onWifiClick(v, holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onWifiLongClick(v, holder.getAdapterPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return wifiList.size();
    }

    static class WifiHolder extends RecyclerView.ViewHolder {
        final TextView ssid;
        final TextView bssid;

        WifiHolder(View itemView) {
            super(itemView);
            ssid = itemView.findViewById(R.id.wifi_ssid);
            bssid = itemView.findViewById(R.id.wifi_bssid);
        }
    }
}
