/*
 * Centered dialog showing invoice details and a barcode image, with two actions: close dismisses
 * it, and edit opens InvoiceEditorActivity. onCreate binds the views and then fills them from
 * setData with fixed texts and a bundled image. No data is read from the activity or the network.
 */
package valrilio.shop.com.hyshop.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.activity.InvoiceEditorActivity;

public class InvoiceDetailDialog extends Dialog implements View.OnClickListener {
    private TextView invoiceClose, invoiceEditor;
    private TextView invoiceName;
    private TextView invoiceNumber;
    private TextView invoicePhone;
    private TextView invoiceBankName;
    private TextView invoiceBankNumber;
    private TextView invoiceAddress;
    private ImageView invoiceBarCode;
    private Activity activity;

    public InvoiceDetailDialog(Activity con) {
        // Uses the default dialog theme, unlike the dialogs here built with full_dialog.
        super(con);
        activity = con;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_invoice_detail);
        setCanceledOnTouchOutside(true);
        initView();
        // setData must follow initView, because it writes to the views that initView looks up.
        setData();
    }

    private void initView() {
        invoiceClose = (TextView) findViewById(R.id.dialog_invoice_close);
        invoiceEditor = (TextView) findViewById(R.id.dialog_invoice_editor);
        invoiceName = (TextView) findViewById(R.id.dialog_invoice_name);
        invoiceNumber = (TextView) findViewById(R.id.dialog_invoice_number);
        invoicePhone = (TextView) findViewById(R.id.dialog_invoice_phone);
        invoiceBankName = (TextView) findViewById(R.id.dialog_invoice_bank_name);
        invoiceBankNumber = (TextView) findViewById(R.id.dialog_invoice_bank_number);
        invoiceAddress = (TextView) findViewById(R.id.dialog_invoice_address);
        invoiceBarCode = (ImageView) findViewById(R.id.dialog_invoice_bar_code);

        invoiceClose.setOnClickListener(this);
        invoiceEditor.setOnClickListener(this);
    }

    private void setData() {
        // Every value below is a fixed literal, and the barcode is a bundled mipmap image; showing
        // other data means editing this method.
        invoiceName.setText("示例公司");
        invoiceNumber.setText("税号：1234 5678 9123 45");
        invoicePhone.setText("电话号码：13800000000");
        invoiceBankName.setText("中信银行三阳支行");
        invoiceBankNumber.setText("银行账号：1234 4342 2342 2343 123");
        invoiceAddress.setText("示例省示例市示例路1号");
        invoiceBarCode.setImageResource(R.mipmap.erweitest);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_invoice_close:
                dismiss();
                break;
            case R.id.dialog_invoice_editor:
                Intent intent = new Intent();
                intent.setClass(activity, InvoiceEditorActivity.class);
                // The dialog is not dismissed here, so it is still showing when the user returns
                // from the editor.
                activity.startActivity(intent);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();

        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // No gravity is set, so the window keeps its default placement while taking the full
        // width.
        window.setAttributes(wl);
    }
}
