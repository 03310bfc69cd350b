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

/**
 * Editable counter like AmountTwoView that reports each new count to an optional listener.
 */
public class AmountView extends LinearLayout implements View.OnClickListener, TextWatcher {
    private View subtract, add;
    private EditText number;
    /**
     * Starts at 0, so the first add shows 1 if nothing was set before.
     */
    private int currentNumber;
    private int minNumber = 1;
    private ValueChangeListener listener;

    public AmountView(Context context) {
        this(context, null);
    }

    public AmountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_amount, this);

        subtract = findViewById(R.id.subtract);
        add = findViewById(R.id.add);
        number = (EditText) findViewById(R.id.number_show);

        subtract.setOnClickListener(this);
        add.setOnClickListener(this);

        number.addTextChangedListener(this);
    }

    public void setListener(ValueChangeListener listener) {
        this.listener = listener;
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
        if(currentNumber>=minNumber){
            this.currentNumber = currentNumber;
            // The listener is told before setText. setText then runs afterTextChanged, which finds
            // the count unchanged and does not report it again.
            if (listener != null) {
                listener.onValueChange(currentNumber);
            }
            number.setText(currentNumber + "");
        }
    }

    //增加
    private void addNumber() {
            currentNumber++;
            if (listener != null) {
                listener.onValueChange(currentNumber);
            }
            number.setText(currentNumber + "");
    }

    //减少
    private void subtractNumber() {
        // Same lower bound as the setter: at minNumber, subtract does nothing.
        if (currentNumber - 1 >= minNumber) {
            currentNumber--;
            if (listener != null) {
                listener.onValueChange(currentNumber);
            }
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
            // A typed value below minNumber is replaced by minNumber. The reset text comes back
            // through this method, takes the else branch, and reports minNumber to the listener
            // if the count was another.
            if (i < minNumber) {
                number.setText(minNumber + "");
                number.setSelection(number.getText().length());
            } else if (i != currentNumber) {
                // Typed values at or above minNumber become the count and are reported. A count
                // set by add, subtract or setCurrentNumber was reported there already.
                currentNumber = i;
                if (listener != null) {
                    listener.onValueChange(currentNumber);
                }
            }

        }
    }

    //值变化监听
    public static interface ValueChangeListener {
        /**
         * Receives the new count after every accepted change.
         */
        void onValueChange(int currentNumber);
    }
}
