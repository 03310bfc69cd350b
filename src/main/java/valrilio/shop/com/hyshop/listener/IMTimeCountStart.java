/*
 * Hands the SMS button's countdown timer to the caller, which starts it.
 */
package valrilio.shop.com.hyshop.listener;

import android.os.CountDownTimer;

/*
 * 短信按钮被点击，交给调用方请求验证码，成功后由调用方start倒计时
 */
public interface IMTimeCountStart {
    void onTimeCountStart(CountDownTimer timer);
}
