/*
 * Checks runtime permissions for an activity and asks only for those not yet granted.
 */
package valrilio.shop.com.hyshop.tool;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/*
 * 权限检查：全部已有返回true；否则申请缺少的权限并返回false，结果回到onRequestPermissionsResult
 */
public class PermissionUtil {

    public boolean checkPermission(String[] permissions, Activity activity, int requestCode) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // An empty array, or one whose permissions are all granted, returns true without a
        // request.
        if (missing.isEmpty()) return true;
        // Only the missing ones are requested. With three permissions and one missing, just that
        // one goes out and false is returned.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }
}
