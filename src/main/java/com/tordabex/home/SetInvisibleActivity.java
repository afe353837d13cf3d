/*
 * Screen that explains invisible mode and sends the user to set a passcode. It is opened two ways:
 * by launch without a result, optionally continuing to the main screen, or by start for a result
 * under REQUEST_CODE_INVISIBLE. Only a RESULT_OK coming back under REQUEST_CODE_PASSWORD ends it
 * with RESULT_OK. Backing out ends it without that result.
 */
package com.tordabex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.tordabex.base.BaseActivity;
import com.privacy.vault.R;

/**
 * Explains invisible mode and opens the passcode setup. A saved passcode ends it with RESULT_OK;
 * opened with goToMain it then continues to the main screen, as leaving it without a passcode does.
 */
public class SetInvisibleActivity extends BaseActivity {

    private static final String KEY_GO_TO_MAIN = "GO_TO_MAIN";
    /** The request code MainAppFragment handles (open the calculator after success). */
    private static final int REQUEST_CODE_INVISIBLE = 2001;
    /**
     * onActivityResult only reacts to results carrying this request code.
     */
    private static final int REQUEST_CODE_PASSWORD = 1001;

    /**
     * Started with startActivity, so no result reaches the caller; goToMain decides what happens
     * next.
     */
    public static void launch(Activity activity, boolean goToMain) {
        Intent intent = new Intent(activity, SetInvisibleActivity.class);
        intent.putExtra(KEY_GO_TO_MAIN, goToMain);
        activity.startActivity(intent);
    }

    public static void start(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), SetInvisibleActivity.class), REQUEST_CODE_INVISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_invisible);
        findViewById(R.id.btn_open_invisible).setOnClickListener(v -> SetPassWordActivity.start(this));
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(KEY_GO_TO_MAIN, false)) {
            // The main screen is opened before super finishes this one.
            startActivity(new Intent(this, NewMainActivity.class));
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled passcode setup or any other request code leaves the screen open.
        if (requestCode == REQUEST_CODE_PASSWORD && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            if (getIntent().getBooleanExtra(KEY_GO_TO_MAIN, false)) {
                // Here the continuation goes through NewMainActivity.launchHome, while the back
                // path starts NewMainActivity with a plain intent.
                NewMainActivity.launchHome(this);
            }
            finish();
        }
    }
}
