/*
 * Shows a countdown to a given end time with a buy button and a close button. w() computes the
 * seconds left and creates a Handler that writes hours, minutes and seconds into three text views.
 * It then starts a Timer whose task runs once a second on the timer's own thread. That task posts
 * message 1 to refresh the text and lowers remainingSeconds; when the count ends it posts message
 * 2, which calls g(). a() cancels the timer, so w() must have run before it.
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.privacy.vault.R;

import java.util.Timer;
import java.util.TimerTask;

import per.goweii.anylayer.e_2;

public class BuyVipDialog extends e_2 {

    public interface BuyVipListener{
        void onBuyVip();
    }
    /**
     * Shared between the timer thread, which lowers it, and the handler, which reads it for
     * display.
     */
    private long remainingSeconds;
    private Timer timer;
    private Handler handler;
    private BuyVipListener listener;
    private long endTime;
    private boolean buttonVisible = true;

    public BuyVipDialog(Context context, long endTime) {
        super(context);
        N(R.layout.buy_vip_dialog_layout);
        this.endTime = endTime;
    }

    @Override
    public void a() {
        super.a();
        timer.cancel();
    }

    public void setButtonVisible(boolean visible) {
        buttonVisible = visible;
    }

    public void setListener(BuyVipListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();

        ImageView buyBtn = k(R.id.buy_vip_dialog_btn);
        ImageView closeBtn = k(R.id.buy_vip_dialog_close);
        TextView hourView = k(R.id.hour_view);
        TextView minView = k(R.id.min_view);
        TextView secView = k(R.id.sec_view);
        ((View) buyBtn.getParent()).setVisibility(buttonVisible ? View.VISIBLE : View.GONE);
        // The clock is divided by 1000, so endTime is taken in epoch seconds. For example, an end
        // time 3725 seconds ahead shows 1 hour, 2 minutes and 5 seconds.
        remainingSeconds = endTime - System.currentTimeMillis() / 1000;

        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        hourView.setText("" + remainingSeconds / 3600);
                        minView.setText("" + (remainingSeconds % 3600) / 60);
                        secView.setText("" + (remainingSeconds % 3600) % 60);
                        break;
                    case 2:
                        g();
                        break;
                }
            }
        };

        // 创建一个 Timer 对象
        timer = new Timer();

        // 启动倒计时任务
        timer.schedule(new CountdownTask(), 0, 1000);

        buyBtn.setOnClickListener(v -> {
            listener.onBuyVip();
        });

        closeBtn.setOnClickListener(v -> g());
    }

    // 内部类，继承 TimerTask
    class CountdownTask extends TimerTask {
        @Override
        public void run() {
            // 更新剩余时间
            handler.sendEmptyMessage(1);

            // The count never goes below one. Once it is 1 or less, including an end time already
            // in the past, the task posts message 2 and cancels itself instead of lowering it.
            if (remainingSeconds > 1) {
                remainingSeconds--;
            } else {
                // 倒计时结束
                handler.sendEmptyMessage(2);
                cancel();
            }
        }
    }

}
