/*
 * Runs the countdown shown on a verification-code button. Each tick locks the TextView, shows the
 * remaining whole seconds with a retry label, swaps the background and paints the first two
 * characters white. When the countdown finishes, the view becomes clickable again and gets the
 * finished label and the other background. The caller has to call start(), which is inherited from
 * CountDownTimer.
 */
package com.hm.hxz.ui.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.hm.yuanwei.R;

public class AuthCodeCountDownTimer extends CountDownTimer {

    /**
     * The button the timer drives; it is written on every tick and once more on finish.
     */
    private TextView codeView;

    public AuthCodeCountDownTimer(TextView codeView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.codeView = codeView;
    }

    /**
     * 间隔时间触发的事件
     */
    @Override
    public void onTick(long millisUntilFinished) {
        codeView.setClickable(false);
        // Integer division floors the seconds, so 4999 ms left shows as "4s 重试".
        codeView.setText((millisUntilFinished / 1000) + "s 重试");
        codeView.setBackgroundResource(R.drawable.bg_hxz_auth_code_select);
        // The text is rebuilt as a span so that characters 0 to 2 can be coloured. With 59000 ms
        // left the span covers "59"; with 5000 ms left it covers "5s".
        SpannableString spanString = new SpannableString(codeView.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(Color.WHITE);
        spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        codeView.setText(spanString);
    }

    /**
     * 倒计时结束触发的事件
     */
    @Override
    public void onFinish() {
        codeView.setText("获取验证码");
        codeView.setClickable(true);
        codeView.setBackgroundResource(R.drawable.bg_hxz_auth_code_selected);
    }
}
