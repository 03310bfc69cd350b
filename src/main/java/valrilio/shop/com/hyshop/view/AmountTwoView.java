/*
 * A quantity picker with minus and plus buttons around a disabled number field. Each click changes
 * currentNumber and writes it into the field, and the text watcher pulls any shown value below
 * minNumber back up to minNumber. getCurrentNumber returns the count as a string.
 */
package valrilio.shop.com.hyshop.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import valrilio.shop.com.hyshop.R;

public class AmountTwoView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private View subtract, add;
    private EditText number;
    private int currentNumber =1;
    private int minNumber = 1;

    public AmountTwoView(Context context) {
        this(context, null);
    }

    public AmountTwoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_two_amount, this);

        subtract = findViewById(R.id.subtract);
        add = findViewById(R.id.add);
        number = (EditText) findViewById(R.id.number_show);

        subtract.setOnClickListener(this);
        add.setOnClickListener(this);

        number.addTextChangedListener(this);
        // Once the field is disabled, the buttons and setCurrentNumber are the ways left to change
        // the count.
        number.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                addNumber();
                break;
            case R.id.subtract:
                subtractNumber();
                break;
        }
    }

    //设置显示的内容
    public void setCurrentNumber(int currentNumber) {
        // Values below minNumber are ignored, so the count and the text stay as they were; with
        // minNumber 1, a call with 0 changes nothing.
        if(currentNumber>=minNumber){
            this.currentNumber = currentNumber;
            number.setText(currentNumber + "");
        }
    }

    //增加
    private void addNumber() {
            currentNumber++;
            number.setText(currentNumber + "");
    }

    //减少
    private void subtractNumber() {
        // At a count of 1, 1 - 1 = 0 falls below minNumber, so the click does nothing.
        if (currentNumber - 1 >= minNumber) {
            currentNumber--;
            number.setText(currentNumber + "");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        String string = s.toString();
        if (!TextUtils.isEmpty(string)) {
            int i = Integer.parseInt(string);
            // A value under minNumber is replaced by minNumber. The setText call runs this method
            // again with minNumber, which passes the check and ends the loop.
            if (i < minNumber) {
                currentNumber = minNumber;
                number.setText(currentNumber + "");
                number.setSelection(number.getText().length());
            }

        }
    }

    //数量
    public String getCurrentNumber() {
        return currentNumber + "";
    }
}
