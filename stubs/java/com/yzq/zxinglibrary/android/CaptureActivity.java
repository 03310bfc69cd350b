// Stand-in for the ZXing scanner screen (the camera): returns the code in system property hyshop.scan.code as if scanned.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/*
 * Finishes at once: RESULT_OK with extra "codedContent" when hyshop.scan.code is set,
 * RESULT_CANCELED (nothing scanned) when it is not.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = System.getProperty("hyshop.scan.code");
        if (code != null) {
            setResult(RESULT_OK, new Intent().putExtra("codedContent", code));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
