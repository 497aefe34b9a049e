/*
 * A dialog for entering a price with at most three integer digits and two decimals. onCreate
 * inflates the layout, sets up the window and wires two things: a confirm button that is enabled
 * only for non-zero text, and a TextWatcher that rewrites the text into that format. showWithPrice
 * stores an initial price, shows the dialog and then posts focus, keyboard and prefill. The views,
 * and so getPrice, exist only after onCreate, which runs on the first show.
 */
package cn.belvivo.smart_common.views;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.belvivo.smart_common.R;
import cn.belvivo.smart_common.base.BaseDialog;

public class InputMeterPriceDialog extends BaseDialog {

    private EditText priceInput;
    private TextView confirmButton;
    private OnPriceConfirmListener listener = null;
    private String initialPrice = "";

    public InputMeterPriceDialog(@NonNull Context context) {
        this(context, R.style.Theme_Light_Dialog);
    }

    public InputMeterPriceDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Centres the window; a touch outside does not cancel the dialog.
     */
    private void setupWindow() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams p = window.getAttributes();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        setCanceledOnTouchOutside(false);
    }

    public void setOnConfirmListener(OnPriceConfirmListener listener) {
        this.listener = listener;
    }

    public String getPrice() {
        return priceInput.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_input_meter_price);
        priceInput = findViewById(R.id.et_fee);
        confirmButton = findViewById(R.id.tv_fee_confirm);

        setupWindow();

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the button does nothing and the dialog stays open.
                if (null != listener) {
                    listener.onConfirm(getPrice());
                    dismiss();
                }
            }
        });

        priceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only these exact zero forms disable the button; inputs such as "00" are reduced
                // to "0" by afterTextChanged.
                boolean enabled = !TextUtils.isEmpty(s) && !"0".equals(s.toString()) && !"0.".equals(s.toString()) && !"0.0".equals(s.toString()) && !"0.00".equals(s.toString());
                confirmButton.setEnabled(enabled);
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each setText below runs this watcher again on the new text, and s is updated so
                // the later checks see the reformatted value.
                String s = editable.toString();

                // Example: "1234" becomes "123".
                if (!s.toString().contains(".") && s.length() > 3) {
                    String moneyM = s.toString().subSequence(0, 3).toString();//取前3位
                    priceInput.setText(moneyM);
                    priceInput.setSelection(priceInput.length());  //光标选择文字的位置
                    s = moneyM;
                }

                // Integer digits past the third are dropped before the dot: "1234.5" becomes "123.5".
                if (s.toString().contains(".") && s.toString().substring(0, s.toString().indexOf(".")).length() > 3) {
                    String moneyM = s.toString().subSequence(0, 3).toString() + s.substring(s.indexOf("."));//整数部分取前3位
                    priceInput.setText(moneyM);
                    priceInput.setSelection(priceInput.length());
                    s = moneyM;
                }

                // More than two decimals are cut: "12.345" becomes "12.34".
                if (s.toString().contains(".") && s.length() - 1 - s.toString().indexOf(".") > 2) {
                    String moneyM = s.toString().subSequence(0, s.toString().indexOf(".") + 3).toString();
                    priceInput.setText(moneyM);
                    priceInput.setSelection(moneyM.length());
                    s = moneyM;
                }

                // A leading dot gets a zero in front: ".5" becomes "0.5", and typing "." alone
                // gives "0." with the cursor at its end.
                if (s.toString().trim().substring(0).equals(".") || s.startsWith(".")) {
                    String moneyM = "0" + s;
                    priceInput.setText(moneyM);
                    priceInput.setSelection(2);
                    s = moneyM;
                }

                // A leading zero followed by a non-dot character collapses to "0": "05" becomes
                // "0".
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
                    priceInput.setText(s.subSequence(0, 1));
                    priceInput.setSelection(1);
                }
            }
        });
    }

    /**
     * 指定默认价格展示
     *
     * @param price 默认价格
     */
    public void showWithPrice(String price) {
        this.initialPrice = price;
        super.show();
        showKeyboard();
    }

    /**
     * 弹出键盘
     */
    public void showKeyboard() {
        // Posting defers the work until the view can take focus. It also overwrites any current
        // text with initialPrice, which then passes through the same formatting watcher.
        priceInput.post(new Runnable() {
            @Override
            public void run() {
                priceInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    priceInput.requestFocus();
                    imm.showSoftInput(priceInput, 0);
                }

                //  给个默认价格
                priceInput.setText(initialPrice);
                priceInput.setSelection(initialPrice.length());
            }
        });
    }

    /**
     * Receives the raw field text, unparsed.
     */
    public interface OnPriceConfirmListener {
        void onConfirm(String price);
    }

}
