/*
 * Bottom sheet with a report option and a cancel option. Both clicks go to the same handler, which
 * dismisses the sheet. The show override stretches the window to full width and pins it to the
 * bottom edge.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import valrilio.shop.com.hyshop.R;

/**
 * 种草帖子的“更多”底部弹窗；帖子没有绑定数据，任一选项都只关闭弹窗
 */
public class GrassDialog extends Dialog implements View.OnClickListener {

    public GrassDialog(Context context) {
        super(context, R.style.full_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_grass);
        setCanceledOnTouchOutside(true);
        findViewById(R.id.grass_report).setOnClickListener(this);
        findViewById(R.id.grass_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The report and cancel buttons share this handler, so both close the sheet and nothing
        // else happens.
        dismiss();
    }

    @Override
    public void show() {
        // Size and gravity are set after super.show(), so the sheet spans the screen width, is as
        // tall as its content and sits at the bottom.
        super.show();
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }
}
