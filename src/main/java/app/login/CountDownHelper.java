/*
 * Starts a 60-second countdown (60000 ms total, one tick every 1000 ms) on the given text view,
 * the get-code button.
 */
package app.login;

import android.widget.TextView;

import com.tencent.qcloud.tim.uikit.component.widgets.CodeCountDownTimer;

/**
 * 获取验证码按钮的 60 秒倒计时
 */
public class CountDownHelper {

    public static void startCountDown(TextView textView) {
        new CodeCountDownTimer(textView.getContext(), 60000, 1000, textView).start();
    }
}
