/*
 * Shows a guidelines page in a web view, loaded from a URL that contains the language returned by
 * GlobalFuncs.getSelectedLanguage. The web view client keeps followed links inside the view. The
 * platform overscroll glow and edge drawables are tinted, when they exist, before the page is
 * loaded.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import models.GlobalFuncs;

public class GuidelinesActivity extends Activity {

    private WebView guidelines;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guidelines);

        guidelines = (WebView) findViewById(R.id.guidelines_web);
        // Loading the URL in the same view and returning true keeps every link on this screen
        // instead of handing it to another app.
        guidelines.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
        // Platforms without this drawable give 0 here.
        if (glowDrawableId != 0) {
            Drawable androidGlow = getResources().getDrawable(glowDrawableId);
            // Multiplying by black turns the glow black; the edge below uses the app's grey.
            androidGlow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        }
        int glowDrawableEdgeId = getResources().getIdentifier("overscroll_edge", "drawable", "android");
        // Platforms without this drawable give 0 here.
        if (glowDrawableEdgeId != 0) {
            Drawable androidEdge = getResources().getDrawable(glowDrawableEdgeId);
            androidEdge.setColorFilter(getResources().getColor(R.color.grey_color), PorterDuff.Mode.MULTIPLY);
        }

        // The selected language forms one path segment; for example "en" gives "/en/".
        guidelines.loadUrl("http://cardservice.example/portal2013/" + GlobalFuncs.getSelectedLanguage(this) + "/mobile/getHtml/section:mobile_strings/tag:page_imageG_iOS");
    }


}
