/*
 * Lists invoice entries inside a LoadingActivity that has a notice panel for the empty case.
 * initView sets the title bar and layout manager, then sunny binds ten strings, "0" to "9", to
 * InvoiceManagerAdapter and attaches an item click handler that opens InvoiceDetailDialog. The
 * right-hand text in the title bar opens InvoiceEditorActivity to add a new entry.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.adapter.InvoiceManagerAdapter;
import valrilio.shop.com.hyshop.dialog.InvoiceDetailDialog;

import java.util.ArrayList;
import java.util.List;

public class InvoiceManagerActvity extends LoadingActivity {
    private InvoiceManagerAdapter adapter;

    private RecyclerView invoiceList;

    @Override
    protected int setShowViewID() {
        return R.layout.activity_invoice_manager_layout;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initTitle();

        invoiceList = (RecyclerView) findViewById(R.id.invoice_list);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        invoiceList.setLayoutManager(linearLayoutManager);

        sunny();
    }


    @Override
    protected void noticeInit() {
        // Unlike GrassActvity, these lookups search the whole activity layout rather than
        // noticeView, so each returns the first view with that ID anywhere on the screen.
        ImageView notice_icon = (ImageView) findViewById(R.id.notice_iv);
        TextView notice_message = (TextView) findViewById(R.id.notice_tv);
        TextView notice_button = (TextView) findViewById(R.id.notice_button);

        notice_icon.setImageResource(R.mipmap.no_address_icon);
        notice_message.setText("您还没有添加发票哦");
        notice_button.setText("添加发票");

        // Ends by showing the content view, so the notice panel starts hidden.
        showContentView();
    }

    @Override
    protected int setContentViewID() {
        return R.id.content_view;
    }

    @Override
    protected int setNoticeViewID() {
        return R.id.notice_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.title_text_right:
                // No extras are put on the intent, so InvoiceEditorActivity falls back to its
                // ADD_INVOICE state.
                Intent intent = new Intent();
                intent.setClass(this, InvoiceEditorActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initTitle() {
        ImageView left = (ImageView) findViewById(R.id.title_image_left);
        TextView right = (TextView) findViewById(R.id.title_text_right);
        TextView content = (TextView) findViewById(R.id.title_image_content);

        // The right side of this title bar is a TextView, not the ImageView used on the other
        // screens, and it acts as the add button.
        right.setText(R.string.add_head);

        left.setOnClickListener(this);
        right.setOnClickListener(this);

        content.setText(R.string.my_invoice_helper);
    }

    private void sunny() {
        List<String> test = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            test.add(i + "");
        }
        adapter = new InvoiceManagerAdapter(this, test);
        invoiceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each item click opens a new InvoiceDetailDialog built from this activity alone.
                InvoiceDetailDialog invoiceDetailDialog = new InvoiceDetailDialog(InvoiceManagerActvity.this);
                invoiceDetailDialog.show();
            }
        });
    }
}
