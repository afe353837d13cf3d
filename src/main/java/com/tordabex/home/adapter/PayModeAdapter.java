/*
 * Binds payment channel names into single-layout rows and reports the tapped bean to an optional
 * listener.
 */
package com.tordabex.home.adapter;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.bean.PayModeBean;

/**
 * Payment channels of PayModeSelectActivity; the selected channel is highlighted.
 */
public class PayModeAdapter extends SingleLayoutAdapter<PayModeBean> {
    private OnPayModeClickListener payModeClickListener;

    public interface OnPayModeClickListener {
        void onPayModeClick(PayModeBean payModeBean);
    }

    public PayModeAdapter(int layoutRes) {
        super(layoutRes);
    }

    public void setOnPayModeClickListener(OnPayModeClickListener listener) {
        this.payModeClickListener = listener;
    }

    /**
     * The row root must be a TextView, as itemView is cast to one.
     */
    @Override
    protected void bindItemData(PayModeBean data, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.getPaymentName());
        // The highlight only mirrors the bean's select flag; the listener must change the flags
        // and refresh the list for it to move.
        holder.itemView.setSelected(data.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (payModeClickListener != null) {
                payModeClickListener.onPayModeClick(data);
            }
        });
    }
}
