/*
 * Screen for writing a comment with attached pictures and a checkbox-style toggle. A row of square
 * tiles starts with a single add tile; tapping it opens SelectPicDialog, and each image the dialog
 * reports through onImageSelect is appended to the row with the same size and spacing. The publish
 * text in the title bar runs check, which rejects an empty comment with a toast.
 */
package valrilio.shop.com.hyshop.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.dialog.SelectPicDialog;
import valrilio.shop.com.hyshop.tool.MessageUtil;
import valrilio.shop.com.hyshop.tool.Tools;

public class IssueGoodsActivity extends BaseActivity implements SelectPicDialog.ImageSelectListener {
    private LinearLayout addImageLL;
    private int size;
    private EditText issueET;
    private ImageView checkIV;
    private View noNameIssue;

    private boolean noNameFlag = false;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_issue_goods;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        addImageLL = (LinearLayout) findViewById(R.id.add_image_ll);
        noNameIssue = findViewById(R.id.no_name_issue);
        checkIV = (ImageView) findViewById(R.id.check_iv);

        issueET = (EditText) findViewById(R.id.issue_et);

        // Fits four tiles across: the screen width minus 50 dp, split four ways with integer
        // division. For a 1080 px screen where dip2px gives 150 for 50 dp, size = (1080 - 150) / 4
        // = 232, with the .5 dropped.
        size = (Tools.getScreenWidth(this) - Tools.dip2px(this, 50)) / 4;

        showAddImage();

        noNameIssue.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_text_right:
                if(check()){

                }
                break;
            case R.id.no_name_issue:
                // Each tap flips noNameFlag and swaps the check icon to match, so the icon always
                // mirrors the flag.
                if (noNameFlag) {
                    noNameFlag = false;
                    checkIV.setImageResource(R.drawable.circle_white_black_border_bg);
                } else {
                    noNameFlag = true;
                    checkIV.setImageResource(R.mipmap.choice_icon);
                }
                break;
        }
    }

    private void showAddImage() {
        // Clearing first leaves the add tile as the only child and the first one; picked images
        // are added after it.
        addImageLL.removeAllViews();

        ImageView imageView = new ImageView(this);
        // The view is added before its params are read, because addView gives it
        // LinearLayout.LayoutParams; read any earlier, they would be null and the width, height
        // and margin could not be set.
        addImageLL.addView(imageView);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        lp.width = size;
        lp.height = size;
        lp.setMargins(0, 0, Tools.dip2px(this, 10), 0);
        imageView.setLayoutParams(lp);
        imageView.setImageResource(R.mipmap.add_image_icon);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectPicDialog dialog = new SelectPicDialog(IssueGoodsActivity.this, new ImageView(IssueGoodsActivity.this));
                dialog.setListener(IssueGoodsActivity.this);
                dialog.show();
            }
        });
    }

    @Override
    public void onImageSelect(ImageView iv) {
        addImageLL.addView(iv);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv.getLayoutParams();
        lp.width = size;
        lp.height = size;
        lp.setMargins(0, 0, Tools.dip2px(this, 10), 0);
        iv.setLayoutParams(lp);

        // FIT_XY stretches the picture to fill the square tile, ignoring its aspect ratio.
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    private void initTitle() {
        ImageView left = (ImageView) findViewById(R.id.title_image_left);
        TextView right = (TextView) findViewById(R.id.title_text_right);
        TextView content = (TextView) findViewById(R.id.title_image_content);

        right.setVisibility(View.VISIBLE);

        left.setOnClickListener(this);
        right.setOnClickListener(this);

        content.setText("发表评价");
        right.setText("发布");
    }

    private boolean check(){
        boolean b = true;
        // getText().toString() is never null, so this only catches an empty string; a comment made
        // of spaces passes.
        if(TextUtils.isEmpty(issueET.getText().toString())){
            b = false;
            MessageUtil.showToast(this, "评论不能为空");
        }
        return b;
    }
}
