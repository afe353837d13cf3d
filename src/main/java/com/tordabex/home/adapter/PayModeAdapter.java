package com.tordabex.home.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.base.BaseRecyclerAdapter;
import com.tordabex.home.bean.PayModeBean;

/**
 * Payment channels of PayModeSelectActivity; the selected channel is highlighted.
 */
public class PayModeAdapter extends BaseRecyclerAdapter<PayModeBean, RecyclerView.ViewHolder> {
    private final int layoutRes;
    private OnPayModeClickListener payModeClickListener;

    public interface OnPayModeClickListener {
        void onPayModeClick(PayModeBean payModeBean);
    }

    public PayModeAdapter(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setOnPayModeClickListener(OnPayModeClickListener listener) {
        this.payModeClickListener = listener;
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
    protected void bindItemData(PayModeBean data, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(data.getPaymentName());
        holder.itemView.setSelected(data.isSelect());
        holder.itemView.setOnClickListener(v -> {
            if (payModeClickListener != null) {
                payModeClickListener.onPayModeClick(data);
            }
        });
    }
}
