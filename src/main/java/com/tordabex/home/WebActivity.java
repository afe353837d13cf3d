/*
 * Opens a URL from the launching intent in an AgentWeb view, with the title shown in a toolbar
 * text view. start packs the title and URL into the intent, and onCreate reads them back, builds
 * the web view into web_container and loads the page. Key presses, pause, resume and destroy all
 * go to that same AgentWeb instance, so onCreate must have built it before any of them run.
 */
package com.tordabex.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.just.agentweb.AgentWeb;
import com.tordabex.base.BaseActivity;
import com.privacy.vault.R;

/** Shows a web page (privacy policy, agreements, contact page) under a title bar. */
public class WebActivity extends BaseActivity {
    /**
     * start and onCreate share these extra names; renaming one side alone makes onCreate read
     * null.
     */
    private static final String EXTRA_TITLE = "TITLE";
    private static final String EXTRA_URL = "URL";
    private AgentWeb agentWeb;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(EXTRA_TITLE, title);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        Toolbar toolbar = findViewById(R.id.web_toolbar);
        TextView titleView = findViewById(R.id.web_title);
        FrameLayout container = findViewById(R.id.web_container);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // A single space keeps the action bar's own title empty, because the visible title is
            // the web_title text view.
            getSupportActionBar().setTitle(" ");
        }
        titleView.setText(getIntent().getStringExtra(EXTRA_TITLE));
        // The up arrow closes the screen directly instead of going back in the page history.
        toolbar.setNavigationOnClickListener(v -> finish());

        String url = getIntent().getStringExtra(EXTRA_URL);
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first; only a key it does not consume reaches the default
        // activity handling.
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused and resumed together with the activity.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Releases the web view before the activity itself is torn down.
        agentWeb.getWebLifeCycle().onDestroy();
        super.onDestroy();
    }
}
