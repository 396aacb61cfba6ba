/*
 * Shows three buttons, and each opens TermsActivity on a different portal page. onClick puts two
 * extras in the intent: key 72 carries a page address built from the language GlobalFuncs reports
 * for the host activity plus a page tag, and key 73 carries the screen title from string
 * resources. onAttach reports the section number to the host, so the fragment has to be made
 * through newInstance and attached to a MainActivity.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import models.GlobalFuncs;

public class AboutFragment extends Fragment implements View.OnClickListener {

    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    
    Button mGenTermsAndCondBtn;
    Button mAppAgreementBtn;
    Button mAppAboutBtn;    

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static AboutFragment newInstance(int sectionNumber) {
    	AboutFragment fragment = new AboutFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public AboutFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_about, container, false);
        init(rootView);
        return rootView;
    }
    
	@Override
	public void onClick(View oView) {
		Intent oIntent = new Intent();
		if (oView.getId() == R.id.gen_terms_and_cond_btn) {
			// The selected language code is inserted into the path, so each language gets its own
			// copy of the page. Only the trailing tag differs between the three buttons.
			oIntent.putExtra("72", "http://voucher-portal.example/portal2013/" + GlobalFuncs.getSelectedLanguage(getActivity()) + "/mobile/getHtml/section:mobile_strings/tag:page_gtc");
			oIntent.putExtra("73", getString(R.string.gtc_tersm));
		} else if (oView.getId() == R.id.app_agreement_btn) {
			oIntent.putExtra("72", "http://voucher-portal.example/portal2013/" + GlobalFuncs.getSelectedLanguage(getActivity()) + "/mobile/getHtml/section:mobile_strings/tag:page_ala");
			oIntent.putExtra("73", getString(R.string.app_agrr_terms));
		} else if (oView.getId() == R.id.about_agreement_btn) {
			oIntent.putExtra("72", "http://voucher-portal.example/portal2013/" + GlobalFuncs.getSelectedLanguage(getActivity()) + "/mobile/getHtml/section:mobile_strings/tag:page_about");
			oIntent.putExtra("73", getString(R.string.about_terms));
		}
        oIntent.setClass(getActivity(), TermsActivity.class);
        startActivity(oIntent);				
	}
	
	/**
	 * Registers this fragment as the click listener of all three buttons, and onClick tells them
	 * apart by view id.
	 */
	private void init(View view) {
		mGenTermsAndCondBtn = (Button) view.findViewById(R.id.gen_terms_and_cond_btn);
		mGenTermsAndCondBtn.setOnClickListener(this);
		mAppAgreementBtn = (Button) view.findViewById(R.id.app_agreement_btn);
		mAppAgreementBtn.setOnClickListener(this);
		mAppAboutBtn = (Button) view.findViewById(R.id.about_agreement_btn);
		mAppAboutBtn.setOnClickListener(this);
	}
    

    @Override
    public void onAttach(Activity activity) {
        // The cast below throws ClassCastException for any other host. getArguments is null unless
        // newInstance set it.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }
}
