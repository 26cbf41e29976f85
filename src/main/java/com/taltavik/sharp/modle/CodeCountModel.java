/*
 * One-minute countdown that disables a TextView and shows the remaining seconds on it each second,
 * then re-enables the view and restores its original text. Requesting a new countdown finishes the
 * running one first.
 */
package com.taltavik.sharp.modle;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 倒计时
 */
public class CodeCountModel extends CountDownTimer {

    private static final long MILLIS_IN_FUTURE = 60 * 1000;
    private static final long MILLIS_IN_COUNT = 1 * 1000;
    TextView textView;
    String defaultText;
    private static CodeCountModel codeCountModel;

    private CodeCountModel(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    private CodeCountModel(TextView textView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
        this.textView.setEnabled(false);
        // Captured before the countdown starts so onFinish can put it back.
        this.defaultText = this.textView.getText().toString();
        start();
    }

    public static CodeCountModel getInstance(TextView textView) {
        if (codeCountModel != null) {
            // Cancel stops further ticks, and the explicit onFinish restores the old view and
            // clears the static, so the null check below builds a fresh timer for the new view.
            codeCountModel.cancel();
            codeCountModel.onFinish();
        }
        if (codeCountModel == null) {
            synchronized (CodeCountModel.class) {
                if (codeCountModel == null) {
                    codeCountModel = new CodeCountModel(textView, MILLIS_IN_FUTURE, MILLIS_IN_COUNT);
                }
            }
        }
        return codeCountModel;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates; for example, 59800 ms left shows 59.
        textView.setText(String.valueOf(millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        textView.setEnabled(true);
        textView.setText(defaultText);
        codeCountModel = null;
    }
}
