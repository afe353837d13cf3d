// Stand-in for the AgentWeb library's web-view client: keeps page navigation inside the WebView.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
