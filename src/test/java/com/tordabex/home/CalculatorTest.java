/*
 * Exercises the calculator screen that guards the app behind a passcode, and the splash logic that
 * decides when to show it. The type helper turns a key string into button clicks and returns the
 * display, so each assertion traces one input. Typing the saved passcode finishes the calculator,
 * opening the main screen only when GO_TO_MAIN is set. reopen writes the passcode, an interval and
 * a background timestamp, then polls until the splash starts its next screen.
 */
package com.tordabex.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.preference.PreferenceManager;

import com.privacy.vault.R;
import com.tordabex.AppTestCase;
import com.tordabex.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class CalculatorTest extends AppTestCase {

    private SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The passcode, the hint flag and the reopen timing are all kept in the default
        // preferences.
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static final int[] KEYS = {R.id.btn_0, R.id.btn_1, R.id.btn_2, R.id.btn_3, R.id.btn_4, R.id.btn_5,
            R.id.btn_6, R.id.btn_7, R.id.btn_8, R.id.btn_9};

    /** Presses the keys of the text: digits, ".", operators, "=" and "<" for delete; returns the display. */
    private static String type(CalculatorActivity calc, String keys) {
        for (char c : keys.toCharArray()) {
            // Any character that is not a digit, point, operator or "=" maps to delete, so "<"
            // clears one character.
            int id = Character.isDigit(c) ? KEYS[c - '0'] : c == '.' ? R.id.btn_pt : c == '+' ? R.id.btn_add
                    : c == '-' ? R.id.btn_sub : c == '*' ? R.id.btn_mul : c == '/' ? R.id.btn_div
                    : c == '=' ? R.id.btn_eq : R.id.btn_del;
            calc.findViewById(id).performClick();
        }
        return ((TextView) calc.findViewById(R.id.et_input)).getText().toString();
    }

    private CalculatorActivity calculator(boolean goToMain) {
        return Robolectric.buildActivity(CalculatorActivity.class,
                new Intent(app, CalculatorActivity.class).putExtra("GO_TO_MAIN", goToMain)).setup().get();
    }

    @Test
    public void calculatorComputesAndOpensOnThePasscode() {
        prefs.edit().putString("save_password_key", "246810").commit();
        CalculatorActivity calc = calculator(true);
        TextView hint = calc.findViewById(R.id.calculator_bot_close_text);
        assertTrue(hint.isShown());
        // With GO_TO_MAIN set, the bottom hint is shown and quotes the saved passcode.
        assertTrue(hint.getText().toString().contains("246810"));
        // While an expression is being typed, the display puts spaces round the operator.
        assertEquals("12 + 30", type(calc, "12+30"));
        assertEquals("42", type(calc, "="));
        assertEquals("3.5", type(calc, "7/2="));
        // Division by zero gives 0.0 rather than an error.
        assertEquals("0.0", type(calc, "5/0="));
        assertEquals("3.0", type(calc, "1.5*2="));
        // After the 3.0 result, typing 2 and 5 starts afresh and the delete removes the 5, leaving
        // 2.
        assertEquals("2", type(calc, "25<"));
        hint.performClick();
        assertFalse(hint.isShown());
        // Closing the hint stores a flag.
        assertTrue(prefs.getBoolean("calculator_bot_text_show", false));
        // Back moves the app to the home screen instead of finishing the calculator.
        calc.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(shadowOf(calc).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertFalse(calc.isFinishing());
        // The leading delete clears the leftover 2, so the display then holds exactly the
        // passcode.
        type(calc, "<246810");
        assertTrue(calc.isFinishing());
        assertEquals(NewMainActivity.class.getName(), shadowOf(calc).getNextStartedActivity().getComponent().getClassName());
        calc = calculator(false);
        assertFalse(calc.findViewById(R.id.calculator_bot_close_text).isShown());
        type(calc, "246810");
        assertTrue(calc.isFinishing());
        // Without GO_TO_MAIN, the passcode only finishes the calculator and starts nothing.
        assertNull(shadowOf(calc).getNextStartedActivity());
    }

    @Test
    public void calculateHandlesEachOperatorAndMissingOperands() {
        CalculatorActivity calc = calculator(false);
        // A missing operand acts as 0: 12 * 0 = 0, 0 - 5 = -5, and 1.5 / 0 gives 0.0 as division
        // by zero does; 65536 * 65536 = 4294967296 and the 3000000000 cases show results beyond
        // the int range kept whole.
        String[][] cases = {{"12-30=", "-18"}, {"4*3=", "12"}, {"2.5+1=", "3.5"}, {"12+=", "12"}, {"12-=", "12"},
                {"12*=", "0"}, {"1.5/=", "0.0"}, {"+5=", "5"}, {"-5=", "-5"}, {"*5=", "0"}, {"/2.5=", "0.0"}, {"+=", ""},
                {"65536*65536=", "4294967296"}, {"3000000000+=", "3000000000"}, {"-3000000000=", "-3000000000"}};
        for (String[] c : cases) {
            // Each case starts after one delete, and "+=" leaves the display empty.
            type(calc, "<");
            assertEquals(c[0], c[1], type(calc, c[0]));
        }
    }

    /** Opens the app again with a passcode: the splash logs in and then opens what the guard decides. */
    private String reopen(int interval, long backgroundAgo) {
        // front_to_back is set backgroundAgo milliseconds in the past, so the splash sees the app
        // as having been in the background that long.
        prefs.edit().putString("save_password_key", "246810").putInt("interval_password_key", interval)
                .putLong("front_to_back", System.currentTimeMillis() - backgroundAgo).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        Intent[] next = new Intent[1];
        TestSupport.await(() -> {
            // Each poll moves simulated time 500 ms until the splash has started something.
            TestSupport.advance(500);
            return (next[0] = shadowOf(app).getNextStartedActivity()) != null;
        });
        return next[0].getComponent().getClassName();
    }

    @Test
    public void guardedOpenAsksOnlyAfterTheInterval() {
        TestSupport.login();
        // Interval 1 with 120000 ms away asks for the passcode, while 30000 ms away does not.
        assertEquals(CalculatorActivity.class.getName(), reopen(1, 120_000));
        assertEquals(NewMainActivity.class.getName(), reopen(1, 30_000));
        // Interval 999 goes straight to the main screen even after 999999999 ms away.
        assertEquals(NewMainActivity.class.getName(), reopen(999, 999_999_999));
    }
}
