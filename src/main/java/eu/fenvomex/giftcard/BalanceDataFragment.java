/*
 * Displays the balance details of one gift card: the masked card number, balance, initial load,
 * activation, expiry and end-of-gratis dates, and accumulated fees. newInstance packs the section
 * number, the card model as a Parcelable and the card number into the arguments. onCreateView
 * finds the views, reads the model and number back into static fields and writes them into the
 * text views through setData. onAttach passes the section number to the host MainActivity.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import models.GiftCardDataModel;

public class BalanceDataFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";    
    
    /**
     * Read back from the arguments in onCreateView, so a fragment that the framework re-creates
     * after the process was killed shows its card again.
     */
    private static String m_strPan;
    /**
     * Static, so every instance shares this model and the card number above, and each onCreateView
     * overwrites both with its own arguments before setData reads them. The default model is
     * replaced before setData first uses it.
     */
    private static GiftCardDataModel    m_oGiftCard =   new GiftCardDataModel();

    TextView	mGiftCardNumTitleTxt;
    TextView	mGiftCardNumTxt;
    TextView	mBalanceTxt;
    TextView	mBalanceTitleTxt;
    TextView	mStoredValueTxt;
    TextView 	mStoredValueTitleTxt;
    TextView 	mActivationDateTxt;
    TextView 	mActivationDateTitleTxt;
    TextView 	mExpiryDateTxt;
    TextView	mExpiryDateTitleTxt;
    TextView	mEndOfGratisDateTxt;
    TextView 	mEndOfGratisDateTitleTxt;
    TextView	mAccFeesAndComisTxt;
    TextView	mAccFeesAndComisTitleTxt;
    TextView mOneStarTxt;
    TextView mTwoStarTxt;
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static BalanceDataFragment newInstance(int sectionNumber, GiftCardDataModel oBuf, String strPan) {
        BalanceDataFragment fragment = new BalanceDataFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        args.putParcelable("gift_card", oBuf);
        args.putString("pan", strPan);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Kept public and empty so the framework can re-create the fragment. The card data then comes
     * from the arguments.
     */
    public BalanceDataFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_balance_data, container, false);
        init(rootView);
        // init must find the views before setData writes into them, and setData reads these two
        // fields, so they must be set before it runs, which fixes this order.
        m_oGiftCard = getArguments().getParcelable("gift_card");
        m_strPan = getArguments().getString("pan");
        setData();
        return rootView;
    }
    
    private void init(View view) {
    	mGiftCardNumTitleTxt = (TextView) view.findViewById(R.id.giftcard_num_title);
    	mGiftCardNumTxt = (TextView) view.findViewById(R.id.giftcard_num);
    	mBalanceTxt = (TextView) view.findViewById(R.id.balance);
    	mBalanceTitleTxt = (TextView) view.findViewById(R.id.balance_title);
    	mStoredValueTxt = (TextView) view.findViewById(R.id.stored_value);
    	mStoredValueTitleTxt = (TextView) view.findViewById(R.id.stored_value_title);    	
    	mActivationDateTxt = (TextView) view.findViewById(R.id.activation_date);
    	mActivationDateTitleTxt = (TextView) view.findViewById(R.id.activation_date_title);    	
    	mExpiryDateTxt = (TextView) view.findViewById(R.id.expiry_date);
    	mExpiryDateTitleTxt = (TextView) view.findViewById(R.id.expiry_date_title);    	
    	mEndOfGratisDateTxt = (TextView) view.findViewById(R.id.end_of_gratis_date_edb);
    	mEndOfGratisDateTitleTxt = (TextView) view.findViewById(R.id.end_of_gratis_date_edb_title);    	
    	mAccFeesAndComisTxt = (TextView) view.findViewById(R.id.acc_fees_and_comis_edb);
    	mAccFeesAndComisTitleTxt = (TextView) view.findViewById(R.id.acc_fees_and_comis_edb_title);
    	mOneStarTxt = (TextView) view.findViewById(R.id.bottom_one_star_txt);
    	mTwoStarTxt = (TextView) view.findViewById(R.id.bottom_two_star_txt);    	
    }
    
    private void setData() {
    	// Needs a card number of at least two characters, or substring throws. The first two
    	// characters follow the mask and the rest come after a space, so 123456 shows as **** ****
    	// **12 3456.
    	mGiftCardNumTxt.setText("**** **** **" + m_strPan.substring(0, 2) + " " + m_strPan.substring(2, m_strPan.length()));
    	// Money values are the model's strings followed by a space and the customer currency
    	// string, while the dates are shown as the model holds them.
    	mBalanceTxt.setText(m_oGiftCard.getStrBalance() + " " + m_oGiftCard.getStrCustCurrency());
    	mStoredValueTxt.setText(m_oGiftCard.getStrInitialLoad() + " " + m_oGiftCard.getStrCustCurrency());
    	mActivationDateTxt.setText(m_oGiftCard.getStrDateActive());
    	mExpiryDateTxt.setText(m_oGiftCard.getStrDateValid());
    	mEndOfGratisDateTxt.setText(m_oGiftCard.getStrDateGratis());
    	mAccFeesAndComisTxt.setText(m_oGiftCard.getStrTaxSaldo() + " " + m_oGiftCard.getStrCustCurrency());
    }

    @Override
    public void onAttach(Activity activity) {
        // The cast below throws ClassCastException unless the host is a MainActivity, and the
        // arguments must come from newInstance.
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }
}
