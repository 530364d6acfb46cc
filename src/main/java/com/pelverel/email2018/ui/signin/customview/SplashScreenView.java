/*
 * Overlay that shows a changing status message while work is in progress. Each constructor
 * inflates splash_progress_layout into the view and keeps its tv_status text. startTimer(true)
 * runs a CountDownTimer whose ticks call showStatus with the message for the current stepIndex,
 * and showStatus advances that index, so the messages step through a fixed order. The timer is
 * cancelled on restart and when the view leaves the window.
 */
package com.pelverel.email2018.ui.signin.customview;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelverel.email2018.utils.TimeUtils;
import com.mail.emailapp.easymail2018.R;

public class SplashScreenView extends RelativeLayout {
    private TextView statusText;
    private View progressView;
    private LayoutInflater inflater;
    private CountDownTimer countDownTimer;
    private int stepIndex;

    public SplashScreenView(Context context) {
        super(context);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    public SplashScreenView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    public SplashScreenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.inflater = LayoutInflater.from(context);
        initViews();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the ticks once the view is detached, so they no longer write to the text view.
        cancelTimer();
    }

    private void cancelTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    public void initViews() {
        // A clickable view consumes touches, so taps on the overlay do not reach the views beneath
        // it.
        setClickable(true);
        progressView = inflater.inflate(R.layout.splash_progress_layout, this, true);
        statusText = progressView.findViewById(R.id.tv_status);
    }

    public void showStatus(int textId) {
        statusText.setText(getContext().getString(textId));
        // Any caller of showStatus also advances the sequence, so outside calls make the timer
        // skip ahead.
        stepIndex++;
    }

    public void startTimer(boolean isShowError) {
        // Any earlier timer is stopped first, so two timers never write to statusText at the same
        // time; startTimer(false) only stops it.
        cancelTimer();
        if (!isShowError) {
            return;
        }

        // Each start begins again at "connecting".
        stepIndex = 0;
        // The timer runs for secondsToMillis(12) in total and ticks every secondsToMillis(2).
        countDownTimer = new CountDownTimer(TimeUtils.secondsToMillis(12), TimeUtils.secondsToMillis(2)) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (getVisibility() == VISIBLE) {
                    // stepIndex 0 to 3 give connecting, authenticating, checking credentials and
                    // still checking; 4 and above repeat "please waiting".
                    switch (stepIndex) {
                        case 0:
                            showStatus(R.string.status_connecting);
                            break;
                        case 1:
                            showStatus(R.string.status_authenticating);
                            break;
                        case 2:
                            showStatus(R.string.status_checking_credentials);
                            break;
                        case 3:
                            showStatus(R.string.status_still_checking);
                            break;
                        default:
                            showStatus(R.string.status_please_waiting);
                            break;
                    }
                } else {
                    // While the view is hidden, a tick only sets the final text; stepIndex does
                    // not advance and the timer keeps running.
                    onFinish();
                }
            }

            @Override
            public void onFinish() {
                statusText.setText(getContext().getString(R.string.status_please_waiting));
            }
        };

        countDownTimer.start();
    }
}
