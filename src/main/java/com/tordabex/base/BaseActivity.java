/*
 * Base activity that returns itself as a Context through getContext.
 */
package com.tordabex.base;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {

    public Context getContext() {
        return this;
    }
}
