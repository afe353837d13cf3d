/*
 * Shows one of ten icons with a title and a confirm button that stays locked for a short
 * countdown. w() calls L, f and M with false, reports an event, sets the icon picked by iconIndex
 * and starts a one-second Timer. Each tick posts message 1 to a Handler. While the count is above
 * zero, the handler shows it in the button text and keeps canConfirm false; at zero it shows the
 * plain label and sets canConfirm. Taps before that are ignored. Later taps report a second event,
 * call onConfirm and then g().
 */
package com.tordabex.home.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.tordabex.home.ad.EventReporter;
import com.privacy.vault.R;

import java.util.Timer;
import java.util.TimerTask;

import per.goweii.anylayer.e_2;

public class ConfirmIconDialog extends e_2 {
    ConfirmIconListener listener;
    String title;
    private Context context;
    private Timer timer;
    /**
     * Volatile because the timer thread lowers it while the handler reads it on another thread.
     */
    private volatile int countdown;
    private int iconIndex;
    private Handler handler;
    private boolean canConfirm = false;

    /**
     * iconIndex must be 0 to 9 to index this array.
     */
    private int[] icons = {
            R.drawable.first_icon,
            R.drawable.confirm_second_icon,
            R.drawable.confirm_third_icon,
            R.drawable.confirm_forth_icon,
            R.drawable.confirm_fifth_icon,
            R.drawable.confirm_sixth_icon,
            R.drawable.confirm_seventh_icon,
            R.drawable.confirm_eighth_icon,
            R.drawable.confirm_ninth_icon,
            R.drawable.confirm_tenth_icon
    };

    public ConfirmIconDialog(Context context, String title, int iconIndex) {
        super(context);
        this.title = title;
        this.context = context;
        this.iconIndex = iconIndex;
        N(R.layout.confirm_icon_dialog_layout);
    }

    @Override
    public void a() {
        // Cancels the timer and drops it, so the task stops posting messages once a() runs.
        super.a();
        timer.cancel();
        timer = null;
    }

    public void setListener(ConfirmIconListener listener) {
        this.listener = listener;
    }

    @Override
    public void w() {
        super.w();
        L(false);
        f(false);
        M(false);
        EventReporter.reportEventToAll(context, "1001012", "用户成功设置密码后弹窗展示图标");
        TextView titleView = k(R.id.title_text);
        TextView yesView = k(R.id.yes);
        ImageView imageView = k(R.id.confirm_icon_view);
        imageView.setImageResource(icons[iconIndex]);
        titleView.setText(title);

        // Starting at 3, the ticks at 0, 1 and 2 seconds lower the count to 0. The tick at about 3
        // seconds finds it at 0 and cancels the task, so the button unlocks after roughly three
        // seconds.
        countdown = 3;
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what==1){
                    if (countdown>0) {
                        // Puts the count in parentheses after the label, such as 好的(2) while two
                        // remain.
                        yesView.setText(String.format("好的(%d)",countdown));
                        canConfirm= false;
                    } else {
                        yesView.setText(String.format("好的"));
                        canConfirm=true;
                    }
                }
            }
        };
        // 创建一个 Timer 对象
        timer = new Timer();

        // 启动倒计时任务
        timer.schedule(new ConfirmIconDialog.IconCountdownTask(), 0, 1000);

        k(R.id.yes).setOnClickListener(v -> {
            if (canConfirm) {
                EventReporter.reportEventToAll(context, "1001013", "用户成功设置密码后弹窗展示图标点击好的");
                listener.onConfirm();
                g();
            }
        });
    }

    // 内部类，继承 TimerTask
    class IconCountdownTask extends TimerTask {
        @Override
        public void run() {
            // 更新剩余时间
            handler.sendEmptyMessage(1);

            if (countdown > 0) {
                countdown--;
            } else {
                // 倒计时结束
                cancel();
            }
        }
    }

    public interface ConfirmIconListener {
        void onConfirm();
    }
}
