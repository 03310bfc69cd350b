/*
 * Static helpers for the shop app: dp and size arithmetic, money and coupon amounts, phone-number
 * checks and masking, date strings and request numbers, password and SMS-countdown view wiring,
 * and a cached dictionary. The dictionary methods share state through SharedPrefsUtil:
 * getDictionary saves the server response under "dictionary_" plus the type, and getCityData reads
 * the "AREA" entry back. getCityData therefore returns an empty list until a fetch of that type
 * has succeeded. The other methods keep no state beyond the shared Random.
 */
package valrilio.shop.com.hyshop.tool;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import valrilio.shop.com.hyshop.bean.CityAddressBean;
import valrilio.shop.com.hyshop.bean.CouponBean;
import valrilio.shop.com.hyshop.listener.IMTimeCountStart;
import valrilio.shop.com.hyshop.net.IMNetCallBack;
import valrilio.shop.com.hyshop.net.NetTool;

/*
 * 常用的静态工具方法
 */
public class Tools {
    /**
     * Prefix for SharedPrefsUtil keys; getDictionary writes with it and getCityData reads with it,
     * so both depend on the same value.
     */
    private static final String DICTIONARY_KEY = "dictionary_";
    /**
     * One generator shared by every getRandom call instead of a new seed per call.
     */
    private static final Random RANDOM = new Random();

    //dp转px
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before the int cast rounds to nearest: 3 dp at density 1.5 gives 4.5 + 0.5 =
        // 5 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    //屏幕宽度(px)
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    //按w:h的比例由宽算高
    public static int getCountHeight(int width, int w, int h) {
        // Integer math, multiply first then truncate: width 720 at 16:9 gives 720 * 9 / 16 = 405;
        // a w of 0 throws ArithmeticException.
        return width * h / w;
    }

    //金额(元)格式化为两位小数，不能解析时原样返回
    public static String getMoneyType(String money) {
        if (money == null) return null;
        try {
            // Trim lets padded input parse; HALF_UP turns "12.345" into "12.35" and "5" into
            // "5.00", and toPlainString avoids exponent notation.
            return new BigDecimal(money.trim()).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Non-numeric text such as "abc" comes back unchanged, as null did above.
            return money;
        }
    }

    //使用优惠券后的金额(分)：折扣券 discount/1000(减免不超过price，price大于0时)，其他券减去price，不小于0
    public static float compareCoupon(CouponBean coupon, float amount) {
        float result;
        // The coupon must not be null. A discount ticket keeps discount/1000 of the amount: amount
        // 10000 with discount "850" keeps 8500, so off is 1500.
        if ("DISCOUNT_TICKET".equals(coupon.getSortCode())) {
            float off = amount - Math.round(amount * parseFen(coupon.getDiscount()) / 1000f);
            int max = parseFen(coupon.getPrice());
            // A positive price caps the reduction: with price "1000" the 1500 becomes 1000 and the
            // result is 9000; a price of 0 or unparsable leaves it uncapped.
            if (max > 0 && off > max) off = max;
            result = amount - off;
        } else {
            // Any other sort code subtracts price as a fixed sum: 10000 - 1500 = 8500.
            result = amount - parseFen(coupon.getPrice());
        }
        // A coupon bigger than the amount yields 0, never a negative total.
        return result < 0 ? 0 : result;
    }

    /**
     * Rounds to whole fen, so "12.6" gives 13; null, empty or unparsable text gives 0 so coupon
     * math never throws on a bad field.
     */
    static int parseFen(String value) {
        if (TextUtils.isEmpty(value)) return 0;
        try {
            return Math.round(Float.parseFloat(value.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    //手机号格式(号段1[3-9])
    public static boolean isMobileNO(String mobile) {
        // matches needs the whole string to fit: 11 digits, first 1, second 3 to 9. Nothing is
        // trimmed here; bindCountTime trims before calling.
        return mobile != null && mobile.matches("1[3-9]\\d{9}");
    }

    //11位以1开头的号码
    public static boolean isPhoneNumber(String phone) {
        // Looser than isMobileNO: any second digit is accepted.
        return phone != null && phone.matches("1\\d{10}");
    }

    //隐藏号码中间四位
    public static String phoneHiddenMiddle(String phone) {
        if (phone == null || phone.length() < 7) return phone;
        // Keeps the first three and last four characters: "13812345678" becomes "138****5678".
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    //显示用的联系电话(隐藏中间四位)
    public static String operatePhone(String phone) {
        return phoneHiddenMiddle(phone);
    }

    //给文字加下划线
    public static void addTextViewLine(TextView textView) {
        // OR-ing keeps the flags already set, such as anti-aliasing.
        textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    //打开拨号界面
    public static void call(String phone, Context context) {
        // ACTION_DIAL only opens the dialler with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Needed when context is not an Activity, since starting an activity from any other
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    //当前应用的版本名
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Lookup failure gives an empty string rather than null.
            return "";
        }
    }

    //当前时间 yyyy-MM-dd HH:mm
    public static String getCurrentTime() {
        // A new formatter per call, because SimpleDateFormat is not safe to share across threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    //时间 yyyy-MM-dd HH:mm:ss
    public static String dateToStrLong(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date);
    }

    //毫秒时间戳转 yyyy-MM-dd HH:mm:ss，不能解析时原样返回
    public static String dateToStrLong(String millis) {
        try {
            // Input is epoch milliseconds; only NumberFormatException is caught, so millis must
            // not be null.
            return dateToStrLong(new Date(Long.parseLong(millis.trim())));
        } catch (NumberFormatException e) {
            return millis;
        }
    }

    //每次生成新的请求号：时间 + 6位随机数
    public static String getRandom() {
        // 17 digits of time to the millisecond plus 6 zero-padded random digits (42 becomes
        // "000042"), 23 characters; two calls in the same millisecond differ only in the random
        // part.
        return new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.CHINA).format(new Date())
                + String.format(Locale.CHINA, "%06d", RANDOM.nextInt(1000000));
    }

    //点击图片切换密码可见
    public static void bindSeePasswordTool(final EditText password, final ImageView seePassword) {
        seePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Masked text means this tap should reveal it, so the method switches to
                // HideReturnsTransformationMethod; otherwise it masks again.
                boolean visible = password.getTransformationMethod() instanceof PasswordTransformationMethod;
                password.setTransformationMethod(visible ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // The icon is selected while the text is shown, for a selector drawable to switch
                // images.
                seePassword.setSelected(visible);
                // Changing the transformation method moves the cursor, so it is put back at the
                // end.
                password.setSelection(password.getText().length());
            }
        });
    }

    /*
     * 短信倒计时按钮(60秒)：点击时有listener就交给它(由它请求并在成功后start)，
     * 没有listener时检查phoneEt(可为null)的号码后直接开始。倒计时中按钮不可用，结束后恢复
     */
    public static CountDownTimer bindCountTime(final TextView smsButton, final EditText phoneEt, final IMTimeCountStart listener) {
        // 60 s with one-second ticks; the first onTick runs right at start(), so the button is
        // disabled at once.
        final CountDownTimer timer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                smsButton.setEnabled(false);
                smsButton.setClickable(false);
                // Adding 999 rounds up, so a first tick of 59990 ms shows 60 rather than 59, and
                // the last tick never shows 0.
                smsButton.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
            }

            @Override
            public void onFinish() {
                smsButton.setEnabled(true);
                smsButton.setClickable(true);
                smsButton.setText("重新获取");
            }
        };
        smsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // With a listener the phone check is skipped and the listener owns the start:
                    // it sends the request and calls start on the timer when that succeeds.
                    listener.onTimeCountStart(timer);
                    return;
                }
                // A null phoneEt skips the check and starts directly.
                if (phoneEt != null && !isMobileNO(phoneEt.getText().toString().trim())) {
                    MessageUtil.showToast(v.getContext(), "请输入正确的手机号");
                    return;
                }
                timer.start();
            }
        });
        // Returned so the caller can cancel or start the timer itself.
        return timer;
    }

    //获取字典(如"AREA"城市列表)并保存，供getCityData使用
    public static void getDictionary(final Context context, final String type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        NetTool.postNet(context, "dictionary", params, new IMNetCallBack() {
            @Override
            public void onSuccess(String netData) {
                // The raw response replaces any earlier copy for this type.
                SharedPrefsUtil.putValue(context, DICTIONARY_KEY + type, netData);
            }

            @Override
            public void onError(VolleyError error) {
            }
        }, null);
    }

    //保存的城市字典(省-市-区)，没有时为空列表
    public static List<CityAddressBean> getCityData(Context context) {
        String data = SharedPrefsUtil.getValue(context, DICTIONARY_KEY + "AREA", "");
        if (!TextUtils.isEmpty(data)) {
            try {
                // Expects an object holding a "dictList" array; any other shape ends in the empty
                // list below.
                JSONArray dictList = new JSONObject(data).optJSONArray("dictList");
                if (dictList != null) {
                    // The TypeToken keeps the element type, so Gson builds CityAddressBean objects
                    // rather than maps.
                    List<CityAddressBean> list = new Gson().fromJson(dictList.toString(),
                            new TypeToken<List<CityAddressBean>>() {}.getType());
                    if (list != null) return list;
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and falls through to the empty list.
                e.printStackTrace();
            }
        }
        // A new list each time, so callers may modify it.
        return new ArrayList<CityAddressBean>();
    }
}
