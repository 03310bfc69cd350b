/*
 * Shows short toasts through one shared Toast, so each new message cancels the previous one
 * instead of waiting behind it.
 */
package valrilio.shop.com.hyshop.tool;

import android.content.Context;
import android.widget.Toast;

/*
 * 提示信息
 */
public class MessageUtil {
    private static Toast toast;

    //短提示，复用同一个Toast，新的提示替换旧的
    public static void showToast(Context context, String message) {
        if (toast != null) toast.cancel();
        // The application context keeps the static field from holding on to an activity.
        toast = Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
