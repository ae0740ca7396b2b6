package com.zenvotra.tradeinsdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import zenvotra.sdk.coresdk.CustomAlertDialog;

/**
 * The SDK's alert dialog with a WebView under its message, for HTML content such as the partner's
 * terms. The WebView exists once the dialog is shown, so setHtmlContent is called after show().
 */
public class WebViewDialog extends CustomAlertDialog {

    /**
     * Null until onCreate runs, so calling setHtmlContent before show() throws.
     */
    private WebView webView;

    public WebViewDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(getContext());
        // Below the title and the message, above the buttons.
        contentLayout.addView(webView, 2);
    }

    public void setHtmlContent(String html) {
        // With a null base URL the page loads as about:blank, so relative links and images in the
        // HTML do not resolve.
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void setButtons(CharSequence positiveText, CharSequence negativeText, WebViewActionListener listener) {
        // Wraps the listener so that callers receive this WebViewDialog instead of the base type
        // and need no cast.
        setButtons(positiveText, negativeText, new DialogActionListener() {
            @Override
            public void onPositiveClick(CustomAlertDialog dialog) {
                listener.onPositiveClick(WebViewDialog.this);
            }

            @Override
            public void onNegativeClick(CustomAlertDialog dialog) {
                listener.onNegativeClick(WebViewDialog.this);
            }
        });
    }

    public interface WebViewActionListener {

        void onPositiveClick(WebViewDialog dialog);

        void onNegativeClick(WebViewDialog dialog);
    }
}
