/*
 * Renders a list of InvitePeople rows. For each position getView inflates layoutRes afresh and
 * fills three text views: one with the zero-padded user id and two with membership labels. The
 * labels come from two methods that map integer codes to Chinese duration labels and return null
 * for codes they don't know.
 */
package com.tordabex.home.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tordabex.bean.InvitePeople;
import com.privacy.vault.R;

import java.util.List;

public class InvitePeopleAdapter extends ArrayAdapter<InvitePeople> {
    private int layoutRes;

    public InvitePeopleAdapter(Context context, int layoutRes, List<InvitePeople> data) {
        super(context, layoutRes, data);
        this.layoutRes = layoutRes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        InvitePeople invitePeople = getItem(position);
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, parent, false);

        TextView idView = view.findViewById(R.id.id);
        TextView typeView = view.findViewById(R.id.tp);
        TextView gtpView = view.findViewById(R.id.gtp);
        // getuId is parsed as a long and zero-padded to at least five digits, so "42" becomes
        // "ID:00042", while a longer id such as 123456 is shown in full.
        idView.setText("ID:" + String.format("%05d", Long.parseLong(invitePeople.getuId())));
        typeView.setText(getTpLabel(invitePeople.getTp()));
        gtpView.setText(getGtpLabel(invitePeople.getGtp()));
        return view;
    }

    /**
     * Code 1 gives the two-day label and code 2 the weekly one; any other code, including 3,
     * returns null.
     */
    public String getGtpLabel(int type) {
        switch (type) {
            case 1:
                return "2天会员";
            case 2:
                return "周卡会员";
            default:
                return null;
        }
    }

    /**
     * Same mapping as getGtpLabel, plus code 3 for the monthly label.
     */
    public String getTpLabel(int type) {
        switch (type) {
            case 1:
                return "2天会员";
            case 2:
                return "周卡会员";
            case 3:
                return "月卡会员";
            default:
                return null;
        }
    }
}
