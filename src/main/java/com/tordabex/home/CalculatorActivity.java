/*
 * Shows a calculator keypad that also works as a password gate: digit and point keys build text in
 * inputView, and when the typed digits exactly match the password stored under
 * "save_password_key", the screen closes and, if requested, opens the home screen through
 * NewMainActivity. Operator keys produce text shaped as "a op b", with single spaces around the
 * operator, which calculate() splits by position when "=" is pressed. The static openGuarded
 * helpers decide whether to show this screen at all. They add the stored interval in minutes to
 * the stored "front_to_back" time and compare the sum with the current time. The resetPending flag
 * is shared between onClick and calculate() so that the first key after a result clears the
 * display.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.tordabex.home.ad.EventReporter;
import com.tordabex.home.ad.PrefsHelper;
import com.privacy.vault.R;

public class CalculatorActivity extends AppCompatActivity implements View.OnClickListener {

    TextView zeroButton, oneButton, twoButton, threeButton, fourButton, fiveButton;
    TextView sixButton, sevenButton, eightButton, nineButton, pointButton;
    TextView addButton, subButton, mulButton, divButton, equalButton;
    View deleteButton;
    TextView inputView, closeTextView,closeWarnView;
    /**
     * Set when "=" produces a result. The next digit, operator or delete key clears the display
     * first, and a second "=" only clears the flag without recalculating.
     */
    boolean resetPending;
    /**
     * Copied from the "GO_TO_MAIN" extra in onCreate; decides whether matching the password also
     * launches the home screen.
     */
    boolean goToMain;

    /**
     * Evaluates the single binary expression in inputView and replaces the text with the result.
     * Nothing happens when the text has no space, meaning no operator was pressed. A parse failure
     * such as "1.2.3 + 4" empties the display through the catch.
     */
    private void calculate() {
        try {
            String inputText = inputView.getText().toString();
            if (inputText != null && !inputText.equals("") && inputText.contains(" ")) {

                // A second "=" right after a result only resets the flag, so the following "="
                // evaluates again.
                if (resetPending) {
                    resetPending = false;
                    return;
                }
                resetPending = true;

                // onClick keeps a fixed layout: operand a, a space, one operator character, a
                // space, then operand b, so b starts three characters after the first space. For
                // "12 + 3", a is "12", the operator is "+" and b is "3". For " + 3", a is empty.
                // If delete has removed the trailing space, as in "12 +", the substring throws and
                // the catch empties the display.
                String a = inputText.substring(0, inputText.indexOf(" "));
                String operator = inputText.substring(inputText.indexOf(" ") + 1, inputText.indexOf(" ") + 2);
                String b = inputText.substring(inputText.indexOf(" ") + 3);

                if (!a.equals("") && !b.equals("")) {
                    double aD = Double.parseDouble(a);
                    double bD = Double.parseDouble(b);
                    // Each operator is tested separately, so an unknown operator character leaves
                    // result at 0.0. Division by zero yields 0.0 rather than Infinity.
                    double result = 0.0;
                    if (operator.equals("+")) {
                        result = aD + bD;
                    }
                    if (operator.equals("-")) {
                        result = aD - bD;
                    }
                    if (operator.equals("×")) {
                        result = aD * bD;
                    }
                    if (operator.equals("÷")) {
                        if (bD != 0) {
                            result = aD / bD;
                        } else {
                            result = 0.0;
                        }
                    }
                    // Whole-number results drop the ".0" by casting to long, so "7 × 6" shows
                    // "42". A decimal point in either operand, or any division, keeps the double
                    // text, so "6 ÷ 3" shows "2.0". The cast truncates, and values outside long
                    // range saturate.
                    if (a.contains(".") || b.contains(".") || operator.equals("÷")) {
                        inputView.setText(result + "");
                    } else {
                        inputView.setText((long) result + "");
                    }
                } else if (!a.equals("") && b.equals("")) {
                    double aD = Double.parseDouble(a);
                    double result = 0.0;
                    if (operator.equals("+")) {
                        result = aD;
                    }
                    if (operator.equals("-")) {
                        result = aD;
                    }
                    if (operator.equals("×")) {
                        result = 0.0;
                    }
                    if (operator.equals("÷")) {
                        result = 0.0;
                    }
                    if (a.contains(".")) {
                        inputView.setText(result + "");
                    } else {
                        inputView.setText((long) result + "");
                    }

                } else if (a.equals("") && !b.equals("")) {
                    double bD = Double.parseDouble(b);
                    double result = 0.0;
                    if (operator.equals("+")) {
                        result = bD;
                    }
                    if (operator.equals("-")) {
                        result = 0 - bD;
                    }
                    if (operator.equals("×")) {
                        result = 0.0;
                    }
                    if (operator.equals("÷")) {
                        result = 0.0;
                    }
                    if (b.contains(".")) {
                        inputView.setText(result + "");
                    } else {
                        inputView.setText((long) result + "");
                    }
                } else {
                    // Both operands empty, as in " + ", clears the display.
                    inputView.setText("");
                }
            }
        } catch (Exception e) {
            inputView.setText("");
        }
    }

    /**
     * Shows the calculator only when the stored interval is not 999 and at least that many minutes
     * have passed since the "front_to_back" time. With a time T and an interval of 5, it requires
     * now ≥ T + 300000 ms. Otherwise it skips the gate and goes straight home when goToMain is
     * set. The 60000L literal keeps the multiplication in long arithmetic.
     */
    public static void openGuarded(Activity activity, boolean goToMain) {
        long calTime = PrefsHelper.readLong(activity, "front_to_back");
        int interval = PrefsHelper.readInt(activity, "interval_password_key");
        // 间隔不为 999 且已超过间隔分钟数时，需要输入密码
        if (interval != 999 && System.currentTimeMillis() >= (calTime + interval * 60000L)) {
            // 输入密码
            Intent inputIntent = new Intent(activity, CalculatorActivity.class);
            // Passed as an extra so that onCreate can restore goToMain in the new activity.
            inputIntent.putExtra("GO_TO_MAIN", goToMain);
            activity.startActivity(inputIntent);
        } else {
            if (goToMain) NewMainActivity.launchHome(activity);
        }
    }

    /**
     * Runs the same check as openGuarded but starts from a fragment. Its context is used for
     * preferences and the intent, and its host activity for the home launch.
     */
    public static void openGuardedFromFragment(Fragment fragment, boolean goToMain) {
        long calTime = PrefsHelper.readLong(fragment.getContext(), "front_to_back");
        int interval = PrefsHelper.readInt(fragment.getContext(), "interval_password_key");
        // 间隔不为 999 且已超过间隔分钟数时，需要输入密码
        if (interval != 999 && System.currentTimeMillis() >= (calTime + interval * 60000L)) {
            // 输入密码
            Intent inputIntent = new Intent(fragment.getContext(), CalculatorActivity.class);
            inputIntent.putExtra("GO_TO_MAIN", goToMain);
            fragment.startActivity(inputIntent);
        } else {
            if (goToMain) NewMainActivity.launchHome(fragment.getActivity());
        }
    }

    @Override
    public void onClick(View v) {
        // Read once before any change; each branch builds the new text from this value.
        String inputText = inputView.getText().toString();
        switch (v.getId()) {
            case R.id.btn_0:
            case R.id.btn_1:
            case R.id.btn_2:
            case R.id.btn_3:
            case R.id.btn_4:
            case R.id.btn_5:
            case R.id.btn_6:
            case R.id.btn_7:
            case R.id.btn_8:
            case R.id.btn_9:
            case R.id.btn_pt:

                // After a result, the first digit starts a fresh number instead of extending the
                // result.
                if (resetPending) {
                    resetPending = false;
                    inputView.setText("");
                    inputText = "";
                }
                // Appends only while the display holds at most 13 characters, so the text can grow
                // to 14.
                if (inputView.getText().toString().length() <= 13) {
                    inputView.setText(inputText + ((TextView) v).getText());


                    // Compares the stored password with the whole new text. It matches only when
                    // the display holds exactly the password: with "1234" stored, typing 1, 2, 3,
                    // 4 on an empty display matches. Leftover digits or an operator before it
                    // prevent a match.
                    String password = PrefsHelper.readString(this, "save_password_key");
                    if (password != null && password.equals(inputText + ((TextView) v).getText())) {
                        // Finishing after the optional home launch removes the gate from the back
                        // stack.
                        if (goToMain) NewMainActivity.launchHome(CalculatorActivity.this);
                        finish();
                    }
                }
                break;
            case R.id.btn_add:
            case R.id.btn_sub:
            case R.id.btn_mul:
            case R.id.btn_div:
                if (resetPending) {
                    resetPending = false;
                    inputView.setText("");
                    inputText = "";
                }

                // A second operator replaces the first: everything from the first space onward is
                // dropped. For example, "12 + 3" followed by "×" becomes "12 × ".
                if (inputText.contains("+") || inputText.contains("-") || inputText.contains("×") || inputText.contains("÷")) {
                    inputText = inputText.substring(0, inputText.indexOf(" "));
                }

                if (inputText.length() > 0 && inputText.charAt(inputText.length() - 1) == ' ') {
                    inputView.setText(inputText + ((TextView) v).getText() + " ");
                } else if (inputText.length() == 0) {
                    // An operator on an empty display yields " × ", which calculate() reads as an
                    // empty left operand.
                    inputView.setText(" " + ((TextView) v).getText() + " ");
                } else {
                    inputView.setText(inputText + " " + ((TextView) v).getText() + " ");
                }
                break;
            case R.id.btn_del:

                // After a result, delete clears everything. Otherwise it removes the last
                // character, which may be a space or the operator.
                if (resetPending) {
                    resetPending = false;
                    inputView.setText("");
                } else {
                    if (inputText != null && !inputText.equals("")) {
                        inputView.setText(inputText.substring(0, inputText.length() - 1));
                    }
                }
                break;
            case R.id.btn_eq:

                calculate();
                break;

            case R.id.calculator_bot_close_text:
                // The stored flag keeps both hint views hidden in onCreate on later openings.
                PrefsHelper.writeBoolean(this,"calculator_bot_text_show",true);
                closeTextView.setVisibility(View.GONE);
                closeWarnView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calculator);
        // Reports the event every time this screen is created.
        EventReporter.reportEventToAll(this, "1001010", "用户成功变身后二次打开输入密码");
        // The password is read here only to fill the hint text below.
        String password = PrefsHelper.readString(this, "save_password_key");
        goToMain = getIntent().getBooleanExtra("GO_TO_MAIN", false);
        zeroButton = findViewById(R.id.btn_0);
        oneButton = findViewById(R.id.btn_1);
        twoButton = findViewById(R.id.btn_2);
        threeButton = findViewById(R.id.btn_3);
        fourButton = findViewById(R.id.btn_4);
        fiveButton = findViewById(R.id.btn_5);
        sixButton = findViewById(R.id.btn_6);
        sevenButton = findViewById(R.id.btn_7);
        eightButton = findViewById(R.id.btn_8);
        nineButton = findViewById(R.id.btn_9);
        pointButton = findViewById(R.id.btn_pt);
        addButton = findViewById(R.id.btn_add);
        subButton = findViewById(R.id.btn_sub);
        mulButton = findViewById(R.id.btn_mul);
        divButton = findViewById(R.id.btn_div);
        deleteButton = findViewById(R.id.btn_del);
        equalButton = findViewById(R.id.btn_eq);
        inputView = findViewById(R.id.et_input);
        closeTextView =findViewById(R.id.calculator_bot_close_text);
        closeWarnView =findViewById(R.id.calculator_bot_close_warn);

        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        pointButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        subButton.setOnClickListener(this);
        mulButton.setOnClickListener(this);
        divButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
        equalButton.setOnClickListener(this);
        closeTextView.setOnClickListener(this);
        // The hint string resource is formatted with the stored password. Both hint views stay
        // visible until the user has tapped the hint once.
        closeTextView.setText(getString(R.string.calculator_bot_password_warn,password));
        if (!PrefsHelper.readBoolean(this, "calculator_bot_text_show")) {
            closeTextView.setVisibility(View.VISIBLE);
            closeWarnView.setVisibility(View.VISIBLE);
        } else {
            closeTextView.setVisibility(View.GONE);
            closeWarnView.setVisibility(View.GONE);
        }
    }

    /**
     * Back launches the home screen instead of closing this activity, so the gate stays
     * underneath. Returning true consumes the key, and other keys get default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听手机物理按键
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:    //返回按钮
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
