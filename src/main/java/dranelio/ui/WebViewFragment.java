/*
 * Shows one web page in a WebView, with a loading overlay and a full-screen container for custom
 * views such as video. onCreateView connects the WebView to the two inner clients and loads the
 * URL from the arguments. onPause swaps the page for a blank one and onResume loads the argument
 * URL again. The inner clients work on the same webView and customViewContainer fields that the
 * lifecycle methods use.
 */
package dranelio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

public class WebViewFragment extends DraneLioFragment {

    private static String KEY_WEB_VIEW_URL = "webViewUrl";
    private WebView webView;
    private RelativeLayout spinner;
    private FrameLayout customViewContainer;

    public static WebViewFragment newInstance(final String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle(1);
        args.putString(KEY_WEB_VIEW_URL, url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        // getString with a default returns the built-in fallback address when the key is absent or
        // holds null, for example after newInstance(null).
        String url = getArguments().getString(KEY_WEB_VIEW_URL, "http://webapp.example");
        customViewContainer = (FrameLayout) view.findViewById(R.id.full_screen_view_container);
        webView = (WebView) view.findViewById(R.id.web_view);
        spinner = (RelativeLayout) view.findViewById(R.id.spinner_layout);

        // The client shows the spinner as soon as it is built and only onPageFinished hides it, so
        // later loads, such as the reload in onResume, run without the spinner.
        final HCWebViewClient client = new HCWebViewClient(spinner);
        // JavaScript stays on for every page this view opens, including links followed through the
        // client.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(client);
        webView.setWebChromeClient(new HCWebChromeClient());
        webView.loadUrl(url);
        return view;
    }

    /**
     * Makes the WebView visible again and reloads the URL when onPause blanked the page.
     */
    @Override
    public void onResume() {
        super.onResume();
        webView.setVisibility(View.VISIBLE);
        // Only the blank page left by onPause triggers a reload, and it reloads the argument URL,
        // not the last page the user navigated to.
        if ("about:blank".equals(webView.getUrl())) {
            webView.loadUrl(getArguments().getString(KEY_WEB_VIEW_URL, "http://webapp.example"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        //Unloads the page so that media stops playing while paused.
        webView.loadUrl("about:blank");
    }

    public WebView getWebView() {
        return webView;
    }

    private class HCWebViewClient extends WebViewClient {
        private final RelativeLayout spinner;

        public HCWebViewClient(final RelativeLayout spinner) {
            this.spinner = spinner;
            spinner.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            runOnUiThreadIfActivityIsAlive(new Runnable() {
                @Override
                public void run() {
                    spinner.setVisibility(View.GONE);
                }
            });

        }
    }

    private class HCWebChromeClient extends WebChromeClient {
        /**
         * Set only while a custom view is showing; null means there is nothing to remove.
         */
        private View customView = null;

        @Override
        public void onShowCustomView(final View aCustomView,
                                     final CustomViewCallback callback) {
            // The page is hidden and the custom view takes its place in the full-screen container;
            // the callback is not kept, so nothing here asks the page to leave full screen.
            super.onShowCustomView(aCustomView, callback);
            customView = aCustomView;
            webView.setVisibility(View.GONE);
            customViewContainer.addView(customView);
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
            // Makes a hide with no prior show, or a second hide, do nothing.
            if (customView == null) {
                return;
            }

            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            customViewContainer.removeView(customView);
            customView = null;
        }
    }
}
