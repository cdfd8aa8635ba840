/*
 * Runs a sixty-second countdown on a code-sending button. startCountdown disables the button, and
 * an Rx interval observed on the main thread writes the remaining seconds into it each second.
 * When the interval completes, resetButton re-enables the button with retry text. The helper is
 * made through its Builder, which must be given the button or build returns null.
 */
package com.hm.hxz.utils;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.hm.yuanwei.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class CodeCountdownHelper {

    private Context context;
    private TextView codeButton;
    /**
     * Holds the handle of the latest countdown subscription, set in onSubscribe; starting again
     * overwrites it with the new one.
     */
    private Disposable countdownDisposable;

    private int enabledTextColor;
    private int disabledTextColor;
    private int enabledBackground;
    private int disabledBackground;

    public CodeCountdownHelper(Builder builder) {
        this.context = builder.context;
        this.codeButton = builder.codeButton;
        this.enabledTextColor = builder.enabledTextColor;
        this.disabledTextColor = builder.disabledTextColor;
        this.enabledBackground = builder.enabledBackground;
        this.disabledBackground = builder.disabledBackground;
    }

    public void startCountdown() {
        // The button is disabled first so it cannot be pressed during the countdown. intervalRange
        // then emits 0 to 59, the first value at once and then one per second.
        setButtonState(false);
        // 每秒计数一次，共 60 次
        Observable.intervalRange(0L, 60L, 0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        countdownDisposable = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        // Shown counts run from 59S down to 0S: tick 0 shows 59S and tick 59 shows
                        // 0S, after which onComplete fires.
                        codeButton.setText((59 - aLong) + "S");
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                        resetButton();
                    }
                });
    }

    private void setButtonState(boolean enabled) {
        codeButton.setEnabled(enabled);
        codeButton.setTextColor(ContextCompat.getColor(context, enabled ? enabledTextColor : disabledTextColor));
        codeButton.setBackgroundResource(enabled ? enabledBackground : disabledBackground);
    }

    public void resetButton() {
        // This is null only before any countdown has subscribed. Disposing a subscription that has
        // already finished has no effect, so onComplete can call this method.
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
        codeButton.setText("重新获取");
        setButtonState(true);
    }

    /**
     * Stops the ticks but, unlike resetButton, leaves the button disabled with its last count
     * shown.
     */
    public void cancelCountdown() {
        if (countdownDisposable != null) {
            countdownDisposable.dispose();
        }
    }

    public static class Builder {

        private Context context;
        private TextView codeButton;

        private int enabledTextColor = R.color.color_main;
        private int disabledTextColor = R.color.color_CCCCCC;
        private int enabledBackground = R.drawable.bg_hxz_code_send;
        /**
         * Both states default to the same drawable. The builder has setters only for the button
         * and the enabled text colour, so the other defaults always apply.
         */
        private int disabledBackground = R.drawable.bg_hxz_code_send;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCodeButton(TextView codeButton) {
            this.codeButton = codeButton;
            return this;
        }

        public Builder setEnabledTextColor(int enabledTextColor) {
            this.enabledTextColor = enabledTextColor;
            return this;
        }

        /**
         * Returns null and logs an error when no button was set, so callers must check the result.
         */
        public CodeCountdownHelper build() {
            if (codeButton == null) {
                Log.e("RxCodeHelper", "codeBt is null");
                return null;
            }
            return new CodeCountdownHelper(this);
        }

    }

}
