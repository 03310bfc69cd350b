/*
 * Reads and writes string and boolean values in a single private preferences file named "hyshop".
 */
package valrilio.shop.com.hyshop.tool;

import android.content.Context;
import android.content.SharedPreferences;

/*
 * 应用的本地配置存储
 */
public class SharedPrefsUtil {
    private static final String NAME = "hyshop";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putValue(Context context, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void putValue(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    //没有保存过时返回defValue
    public static String getValue(Context context, String key, String defValue) {
        // If the key was saved with another type, such as a boolean, getString throws a
        // ClassCastException instead of returning defValue.
        return prefs(context).getString(key, defValue);
    }

    public static boolean getValue(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }
}
