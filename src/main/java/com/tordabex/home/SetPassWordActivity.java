/*
 * Collects a six-key code and saves it only after two confirmation dialogs. Keys come either from
 * the grid adapter or from the fixed digit buttons, and both paths call onKeyInput. onKeyInput
 * keeps the entered keys on a stack and mirrors them into the child TextViews of passwordView.
 * When the sixth key arrives, the joined code goes to a password confirmation dialog, whose
 * listener opens an icon confirmation dialog. Only that second dialog's listener stores the code,
 * returns RESULT_OK, finishes and switches the launcher icon to the type taken from the intent.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tordabex.home.adapter.InputWordAdapter;
import com.tordabex.home.dialog.ConfirmIconDialog;
import com.tordabex.home.dialog.ConfirmPasswordDialog;
import com.tordabex.home.ad.LauncherAliasSwitcher;
import com.tordabex.home.ad.PrefsHelper;
import com.tordabex.home.invite.decoration.SpacingDecoration;
import com.privacy.vault.R;

import java.util.Arrays;
import java.util.Stack;

public class SetPassWordActivity extends AppCompatActivity {
    private RelativeLayout deleteButton;
    private Button zeroButton;
    private Button oneButton;
    private Button twoButton;
    private Button threeButton;
    private Button fourButton;
    private Button fiveButton;
    private Button sixButton;
    private Button sevenButton;
    private Button eightButton;
    private Button nineButton;
    private Button dotButton;
    private ViewGroup passwordView;

    private RecyclerView keyView;
    private InputWordAdapter keyAdapter;
    /**
     * Key labels for the grid adapter in display order, so the three-column grid shows four rows
     * of three; "x" is the backspace token that onKeyInput tests for.
     */
    private final String[] keys = {
            "1","2","3","4","5","6","7","8","9",".","0","x"
    };
    /**
     * Icon type read from the "CHANGE_ICON_TYPE" extra, 0 when the extra is absent; it is passed
     * to the icon dialog and to the launcher switch.
     */
    private int iconType;

    /**
     * Each button carries its key as a tag so one listener class can forward any of them to
     * onKeyInput; the delete layout gets no tag because the listener recognises it by id instead.
     */
    private void bindDigitButtons() {
        zeroButton = findViewById(R.id.btn_0);
        zeroButton.setOnClickListener(new KeyClickListener());
        zeroButton.setTag("0");
        oneButton = findViewById(R.id.btn_1);
        oneButton.setOnClickListener(new KeyClickListener());
        oneButton.setTag("1");
        twoButton = findViewById(R.id.btn_2);
        twoButton.setOnClickListener(new KeyClickListener());
        twoButton.setTag("2");
        threeButton = findViewById(R.id.btn_3);
        threeButton.setOnClickListener(new KeyClickListener());
        threeButton.setTag("3");
        fourButton = findViewById(R.id.btn_4);
        fourButton.setOnClickListener(new KeyClickListener());
        fourButton.setTag("4");
        fiveButton = findViewById(R.id.btn_5);
        fiveButton.setOnClickListener(new KeyClickListener());
        fiveButton.setTag("5");
        sixButton = findViewById(R.id.btn_6);
        sixButton.setOnClickListener(new KeyClickListener());
        sixButton.setTag("6");
        sevenButton = findViewById(R.id.btn_7);
        sevenButton.setOnClickListener(new KeyClickListener());
        sevenButton.setTag("7");
        eightButton = findViewById(R.id.btn_8);
        eightButton.setOnClickListener(new KeyClickListener());
        eightButton.setTag("8");
        nineButton = findViewById(R.id.btn_9);
        nineButton.setOnClickListener(new KeyClickListener());
        nineButton.setTag("9");
        dotButton = findViewById(R.id.btn_dec);
        dotButton.setOnClickListener(new KeyClickListener());
        dotButton.setTag(".");
        deleteButton = findViewById(R.id.btn_del);
        deleteButton.setOnClickListener(new KeyClickListener());
    }

    private void setupToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle(" ");
        }
        // Leaving through the navigation icon sets no result, so the caller receives a cancelled
        // result and nothing is stored.
        toolbar.setNavigationOnClickListener(v -> finish());
    }

    private void initViews(){
        passwordView = findViewById(R.id.password_view);

        keyView = findViewById(R.id.pass_word_key_view);
        keyAdapter = new InputWordAdapter(R.layout.input_word_item);
        keyView.setLayoutManager(new GridLayoutManager(this,3));
        keyView.addItemDecoration(new SpacingDecoration(this, R.dimen.desktop_divider));
        keyView.setAdapter(keyAdapter);
        keyAdapter.setNewData(Arrays.asList(keys));
        // Grid clicks and button clicks both end in onKeyInput, so the stack and the display boxes
        // stay in step whichever keypad is used.
        keyAdapter.setOnWordClickListener(word -> onKeyInput(word));
        bindDigitButtons();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        iconType = getIntent().getIntExtra("CHANGE_ICON_TYPE", 0);
        setupToolbar();
        initViews();
    }
    private class KeyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(v.getId() == R.id.btn_del){
                onKeyInput("x");
            }else {
                onKeyInput((String) v.getTag());
            }
        }
    }
    /**
     * Entered keys, bottom to top in entry order; the stack size is also the index of the next
     * empty display box, so box i always shows the i-th key.
     */
    private final Stack<String> inputStack = new Stack<>();

    private void onKeyInput(String key){
        if (key.equals("x")) {
            // 退格处理
            if (!inputStack.isEmpty()) {
                // The box is looked up before popping because size - 1 points at the last filled
                // box; for example, with three keys box 2 is cleared and the size drops to 2,
                // while popping first would clear box 1.
                TextView child = (TextView) passwordView.getChildAt(inputStack.size() - 1);
                inputStack.pop();
                child.setText("");
            }
        } else if (inputStack.size() < 6) {
            // 输入字符
            inputStack.push(key);
            // 更新显示框
            TextView child = (TextView) passwordView.getChildAt(inputStack.size() - 1);
            // After the push, size - 1 is the box just filled, so the fourth key lands in box 3;
            // passwordView therefore needs at least six TextView children.
            child.setText(key);
            // Only the sixth key reaches this branch, since the size check above ignores further
            // keys until one is erased with backspace.
            if (inputStack.size() == 6) {
                // Stack.toArray returns elements from bottom to top, so the joined string keeps
                // entry order, for example 1,2,3,4,5,6 becomes "123456"; "." can also appear in
                // the code.
                String[] arr = inputStack.toArray(new String[0]);
                StringBuilder sb = new StringBuilder();
                for (String s : arr) {
                    sb.append(s);
                }
                ConfirmIconDialog confirmIconDialog = new ConfirmIconDialog(this, "图标确认", iconType);
                // Nothing is written until this listener runs, so backing out of either dialog
                // leaves any earlier stored code unchanged.
                confirmIconDialog.setListener(() -> {
                    PrefsHelper.writeString(this, "save_password_key", sb.toString());
                    setResult(RESULT_OK);
                    finish();
                    // finish() only schedules the activity's teardown, so the icon switch after it
                    // still runs with this activity as the context.
                    LauncherAliasSwitcher.switchLauncherIcon(this, iconType);
                });
                ConfirmPasswordDialog confirmPasswordDialog = new ConfirmPasswordDialog(this, "确认密码", sb.toString());
                // The icon dialog is opened only from the password dialog's listener, which fixes
                // the order: password confirmation first, icon confirmation second.
                confirmPasswordDialog.setListener(() -> confirmIconDialog.z(false));
                confirmPasswordDialog.z(false);
            }
        }
    }


    /**
     * Starts without the icon extra, so iconType falls back to 0; both starters use request code
     * 1001.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, SetPassWordActivity.class);
        context.startActivityForResult(starter, 1001);
    }
    public static void startForIconChange(Activity context, int type) {
        Intent starter = new Intent(context, SetPassWordActivity.class);
        starter.putExtra("CHANGE_ICON_TYPE", type);
        context.startActivityForResult(starter, 1001);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
