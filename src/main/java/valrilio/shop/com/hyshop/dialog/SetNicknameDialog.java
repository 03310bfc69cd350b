/*
 * A full-screen nickname entry dialog whose title bar carries a back control and a complete
 * control. The constructor fixes the theme, onCreate inflates the layout and wires the bar through
 * initView, and show resizes the window once it is on screen. Both controls route to onClick: back
 * always closes, while complete closes only when check finds text in the field.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.tool.MessageUtil;

public class SetNicknameDialog extends Dialog implements View.OnClickListener{
    private TextView title, complete;
    private View back;
    private Context context;
    private EditText nicknameET;

    public SetNicknameDialog(Context context) {
        super(context, R.style.full_dialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_set_nickname_layout);
        setCanceledOnTouchOutside(true);
        initView();
    }


    private void initView() {
        nicknameET = (EditText) findViewById(R.id.edit_nickname);
        complete = (TextView) findViewById(R.id.title_text_right);
        title = (TextView) findViewById(R.id.title_image_content);
        back = findViewById(R.id.title_image_left);
        back.setOnClickListener(this);
        complete.setOnClickListener(this);
        complete.setText(R.string.complete);
        title.setText(R.string.nickname);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_image_left:
                dismiss();
                break;
            case R.id.title_text_right:
                // On empty input check has already shown a toast, so the dialog stays open for
                // another try.
                if (check()) {
                    dismiss();
                }
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Sizing happens after super.show() has put the window up; both dimensions fill the screen
        // and the content is anchored to the bottom.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setAttributes(lp);
    }

    private boolean check() {
        boolean valid = true;
        // Only the empty string fails; a nickname made only of spaces is not empty and passes.
        if (TextUtils.isEmpty(nicknameET.getText().toString())) {
            MessageUtil.showToast(context, "昵称不能为空");
            valid = false;
        }
        return valid;
    }

}
