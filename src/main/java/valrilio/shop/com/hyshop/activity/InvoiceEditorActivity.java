/*
 * Form screen for entering invoice details, opened in add or edit mode. init reads the mode from
 * the intent before the title and fields are set up, and in edit mode it also takes an InvoiceBean
 * from the intent. Tapping save shows a toast and disables the button.
 */
package valrilio.shop.com.hyshop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import valrilio.shop.com.hyshop.R;
import valrilio.shop.com.hyshop.bean.InvoiceBean;
import valrilio.shop.com.hyshop.tool.MessageUtil;

import java.io.Serializable;

public class InvoiceEditorActivity extends BaseActivity {
    /**
     * Intent extra keys: EDITOR_DATA carries the InvoiceBean to edit, and STATE_TYPE carries
     * ADD_INVOICE or EDITOR_INVOICE.
     */
    public static final String EDITOR_DATA = "editor_data";
    public static final String STATE_TYPE = "state_type";

    public static final int ADD_INVOICE = 0;
    public static final int EDITOR_INVOICE = 1;

    private EditText headNameET;
    private EditText invoiceNumberET;
    private EditText invoicePhoneET;
    private EditText companyAddressET;
    private EditText bankNameET;
    private EditText bankNumberET;
    private TextView saveInvoiceEditor;

    private InvoiceBean editorInvoice;
    private int state;


    @Override
    protected int setShowViewID() {
        return R.layout.activity_invoice_editor;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        init();

        initTitle();

        headNameET = (EditText) findViewById(R.id.head_name_et);
        invoiceNumberET = (EditText) findViewById(R.id.invoice_number_et);
        invoicePhoneET = (EditText) findViewById(R.id.invoice_phone_et);
        companyAddressET = (EditText) findViewById(R.id.company_address_et);
        bankNameET = (EditText) findViewById(R.id.bank_name_et);
        bankNumberET = (EditText) findViewById(R.id.bank_number_et);
        saveInvoiceEditor = (TextView) findViewById(R.id.save_invoice_editor);

        saveInvoiceEditor.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_image_left:
                finish();
                break;
            case R.id.save_invoice_editor:
                MessageUtil.showToast(this, "保存");
                // Disabling the button keeps a second tap from repeating the save action.
                saveInvoiceEditor.setEnabled(false);
                break;
        }
    }

    private void initTitle() {
        ImageView left = (ImageView) findViewById(R.id.title_image_left);
        ImageView right = (ImageView) findViewById(R.id.title_image_right);
        TextView content = (TextView) findViewById(R.id.title_image_content);

        right.setVisibility(View.GONE);
        left.setOnClickListener(this);

        content.setText(R.string.my_invoice_helper);
    }

    /**
     * Returns true only when both the head name and invoice number fields are non-empty; the
     * phone, address and bank fields are not checked, and whitespace alone counts as non-empty.
     */
    private boolean checkCondition() {
        if (TextUtils.isEmpty(headNameET.getText().toString()) ||
                TextUtils.isEmpty(invoiceNumberET.getText().toString())) {
            return false;
        }
        return true;
    }

    private void init() {
        Intent intent = getIntent();
        // A missing STATE_TYPE falls back to ADD_INVOICE, so a plain intent with no extras opens
        // an empty add form, as the add button in InvoiceManagerActvity does.
        state = intent.getIntExtra(STATE_TYPE, ADD_INVOICE);
        if (state == EDITOR_INVOICE) {
            Serializable serializable = intent.getSerializableExtra(EDITOR_DATA);
            if (serializable == null) {
                // finish() only asks the activity to close; initView still goes on to set up the
                // title and fields, with editorInvoice left null.
                finish();
            } else {
                editorInvoice = (InvoiceBean) serializable;
            }
        }
    }
}
