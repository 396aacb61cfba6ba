/*
 * Builds the fees screen: a web view that loads a remote fees page chosen by the device language,
 * with JavaScript enabled and followed links kept inside the view. newInstance stores a section
 * number in the arguments bundle, and onAttach passes that number to the host MainActivity. The
 * fragment must therefore be created through newInstance and hosted by a MainActivity.
 * onCreateView inflates the layout, starts the page load and tints the platform overscroll glow
 * and edge drawables when the platform has them.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

/**
 * Fragment showing the fees table in a web view.
 */
public class FeesFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * Found and configured in onCreateView; nothing else uses it.
     */
    private WebView mFeesWebView;

    public FeesFragment() {
    }

    /**
     * Returns a new instance of this fragment for
     * the given section number.
     */
    public static FeesFragment newInstance(int sectionNumber) {
        // The section number goes into the arguments bundle because the framework keeps arguments
        // when it recreates the fragment; onAttach reads it back from there.
        FeesFragment fragment = new FeesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_fees, container, false);
        mFeesWebView = (WebView) rootView.findViewById(R.id.fees_tbl_web_view);
        mFeesWebView.getSettings().setJavaScriptEnabled(true);

        //Pick the page language from the device locale
        Locale locale = Locale.getDefault();
        // Only the first two characters of the locale string are compared, so "bg" and "bg_BG"
        // both pick the Bulgarian page; every other locale gets the English one.
        if (locale.toString().substring(0, 2).equals("bg")){
            mFeesWebView.loadUrl("https://www.cardservice.example/portal2013/bg/mobile/getHtml/section:mobile_strings/tag:services_BGN_RON");
        }else{
            mFeesWebView.loadUrl("https://www.cardservice.example/portal2013/en/mobile/getHtml/section:mobile_strings/tag:services_BGN_RON");
        }
        int glowDrawableId = getActivity().getResources().getIdentifier("overscroll_glow", "drawable", "android");
        // Platforms without this drawable give 0 here.
        if (glowDrawableId != 0) {
            Drawable androidGlow = getActivity().getResources().getDrawable(glowDrawableId);
            // Multiplying by black turns the glow black.
            androidGlow.setColorFilter(Color.parseColor("#000000"), PorterDuff.Mode.MULTIPLY);
        }

        int glowDrawableEdgeId = getActivity().getResources().getIdentifier("overscroll_edge", "drawable", "android");
        // Platforms without this drawable give 0 here.
        if (glowDrawableEdgeId != 0) {
            Drawable androidEdge = getActivity().getResources().getDrawable(glowDrawableEdgeId);
            // The edge drawable is tinted the same way, but with the app's grey colour.
            androidEdge.setColorFilter(getActivity().getResources().getColor(R.color.grey_color), PorterDuff.Mode.MULTIPLY);
        }

        //Rewrite this method so our WebView will not open the browser app
        mFeesWebView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        // onAttach runs before onCreateView, so MainActivity learns the section before the view
        // exists; the cast means the host activity must be a MainActivity.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }
}
