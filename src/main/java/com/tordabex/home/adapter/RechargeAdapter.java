/*
 * Binds each package's name and price into the item_name and item_price views and reports taps by
 * position.
 */
package com.tordabex.home.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privacy.vault.R;
import com.tordabex.home.bean.RechargeItemBean;

/**
 * VIP packages of AccountActivity: name and price; the selected package is highlighted.
 */
public class RechargeAdapter extends SingleLayoutAdapter<RechargeItemBean> {
    private OnRechargeClickListener rechargeClickListener;

    public interface OnRechargeClickListener {
        void onRechargeClick(int position);
    }

    public RechargeAdapter(int layoutRes) {
        super(layoutRes);
    }

    public void setOnRechargeClickListener(OnRechargeClickListener listener) {
        this.rechargeClickListener = listener;
    }

    /**
     * The price text joins symbol and cost as strings, so symbol "¥" and cost "19.9" show as
     * "¥19.9".
     */
    @Override
    protected void bindItemData(RechargeItemBean data, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_name)).setText(data.getName());
        ((TextView) holder.itemView.findViewById(R.id.item_price)).setText(data.getSymbol() + data.getCost());
        // The highlight follows only the bean's select flag; the listener updates the flags and
        // refreshes the list.
        holder.itemView.setSelected(data.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (rechargeClickListener != null) {
                // The position is captured at bind time and goes stale if items move without a
                // rebind.
                rechargeClickListener.onRechargeClick(position);
            }
        });
    }
}
