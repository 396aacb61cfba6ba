/*
 * Shows a title and loads a page, both taken from the starting intent's extras, in a WebView that
 * keeps later navigation to itself.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import models.ServiceDeclarations;

/**
 * Shows one terms page: the title from extra "73" and the page at the address in extra "72".
 */
public class TermsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms);

        ((TextView) findViewById(R.id.terms_title)).setText(
                getIntent().getStringExtra(ServiceDeclarations.TRANS_GIFT_CARD_ABOUT_TITLE_DATA));

        WebView oTermsWebView = (WebView) findViewById(R.id.terms_web_view);
        //Followed links stay inside this WebView
        oTermsWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the URL here and returning true stops the page from being handed to
                // another app.
                view.loadUrl(url);
                return true;
            }
        });
        // The client is set before this load, so links on the first page are already caught.
        oTermsWebView.loadUrl(getIntent().getStringExtra(ServiceDeclarations.TRANS_GIFT_CARD_ABOUT_DATA));
    }
}
