/*
 * start sets the count to five seconds, tells the listener, and runs mTick at once. Each tick
 * shows the count, decrements it and reposts itself one second later on the view's handler. When
 * the count is zero, the next tick calls onFinishCount and stops reposting. From start to finish
 * therefore takes five seconds: the text reads 5, 4, 3, 2 and 1 at 0 to 4 s, and the finish comes
 * at 5 s.
 */
package com.telnodex.zyadaggregate.zyagtoutiao;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The splash's skip button: shows 跳过 with the seconds left and counts down once a second.
 */
public class CountDownView extends TextView {
    public interface CountDownTimerListener {
        void onStartCount();

        void onFinishCount();
    }

    private static final int COUNT_SECONDS = 5;

    /**
     * Seconds still to show; 0 means the next tick finishes instead of showing a number.
     */
    private int mSecondsLeft;
    private CountDownTimerListener mListener;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (mSecondsLeft == 0) {
                if (mListener != null) {
                    mListener.onFinishCount();
                }
                return;
            }
            setText("跳过 " + mSecondsLeft);
            mSecondsLeft--;
            postDelayed(this, 1000);
        }
    };

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDownTimerListener(CountDownTimerListener listener) {
        mListener = listener;
    }

    public void start() {
        mSecondsLeft = COUNT_SECONDS;
        if (mListener != null) {
            mListener.onStartCount();
        }
        mTick.run();
    }
}
