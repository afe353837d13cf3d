/*
 * Loads the URL from the "URL" intent extra in an AgentWeb view. The view sends an Authorization
 * header built from the stored token and exposes an InviteJsInterface to page scripts under the
 * name "android". The Back button and key events go to the web view first, so page history is
 * walked back before the activity closes. Pause, resume and destroy are forwarded to AgentWeb's
 * lifecycle.
 */
package com.tordabex.home;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.tordabex.base.AppSettings;
import com.tordabex.base.BaseActivity;
import com.tordabex.bean.TokenBean;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;
import com.privacy.vault.R;

public class InviteFreeUserActivity extends BaseActivity {
    protected Toolbar toolbar;
    protected TextView titleView;
    protected FrameLayout container;
    protected AgentWeb agentWeb;
    public String getUrl() {
        return getIntent().getStringExtra("URL");
    }

    @Override
    public void onBackPressed() {
        // back() returns false once there is no page history left. Only then does the activity
        // itself close.
        if (!agentWeb.back()) {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());

        toolbar = findViewById(R.id.invite_friend_toolbar);
        titleView = findViewById(R.id.invite_friend_title);
        container = findViewById(R.id.container);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(" ");
        }
        titleView.setText("");

        toolbar.setNavigationOnClickListener(v -> finish());

        TokenBean token = AppSettings.getToken();
        // AppSettings.getToken() must return a token, because its getters are called directly.
        // With a token type "Bearer" and access token "abc", the header value is "Bearer abc". The
        // header is registered for the getUrl() address.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(container,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .additionalHttpHeader(getUrl(),"Authorization", token.getTokenType() + " " + token.getAccessToken())
                .createAgentWeb()
                .ready()
                .go(getUrl());
        // Page scripts reach the InviteJsInterface methods through the global name "android".
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new InviteJsInterface(agentWeb, this));
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (agentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The web view is paused before super.onPause() and resumed before super.onResume().
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }


    public InviteFreeUserActivity() {
        new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return super.shouldOverrideUrlLoading(view, request);
            }
        };
    }

    /**
     * Subclasses can override this to supply a different layout. The layout must still contain the
     * toolbar, title and container ids used in onCreate.
     */
    protected int getLayoutId() {
        return R.layout.activity_invite_free_user;
    }


}
