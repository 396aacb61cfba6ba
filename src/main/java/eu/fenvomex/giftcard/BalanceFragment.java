/*
 * Lets the user check a gift card balance by entering card digits and a mobile number, then
 * sending them as an asynchronous request. checkBalance builds the request and passes this
 * fragment as the listener, so the reply comes back to onTaskCompleted. That method either shows a
 * dialog chosen by the reply status or replaces the container with a BalanceDataFragment holding
 * the returned card data. mContext is set by the constructor or by onAttach, and it is used for
 * dialogs and the request.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import databaseConnection.AsyncHttpCommunication;

import java.util.ArrayList;
import java.util.List;

import models.GiftCardDataModel;
import models.GlobalFuncs;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class BalanceFragment extends Fragment implements OnAsyncTaskCompletedListener, View.OnClickListener{
    
	/**
	 * Key under which newInstance stores the section number; onAttach reads it back to tell
	 * MainActivity which section is attached.
	 */
	private static final String ARG_SECTION_NUMBER = "section_number";
	EditText mLast6DigitsEdb;
	EditText mMobNumberEdb;
	TextView mLastDigId;
	TextView mMobNumForActId;
	Button mCheckBalBtn;
	Context mContext;

	/**
	 * Returns a new instance of this fragment for the given section number
	 * 
	 * @param sectionNumber
	 *            number of section
	 * @return the balance fragment
	 */
	public static BalanceFragment newInstance(int sectionNumber, Context oContext) {
		// The section number goes into the arguments Bundle because the framework keeps fragment
		// arguments when it re-creates a fragment, while the context given to this constructor is
		// not kept.
		BalanceFragment fragment = new BalanceFragment(oContext);
		Bundle args = new Bundle();
		args.putInt(ARG_SECTION_NUMBER, sectionNumber);
		fragment.setArguments(args);
		return fragment;
	}

	public BalanceFragment(Context oContext) {
		mContext = oContext;
	}

	/**
	 * Used by the framework when it re-creates the fragment; onAttach then sets the context.
	 */
	public BalanceFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_balance, container, false);
        init(rootView);
		return rootView;
	}

	/**
	 * The host must be a MainActivity or the cast throws, and the fragment must have arguments (as
	 * newInstance sets), or getInt is called on null.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
		((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
	}

	@Override
	public void onClick(View oView) {
		// Only the check-balance button is handled; clicks from any other view are ignored.
		if(oView.getId() == R.id.check_bal_button) {
			checkBalance();
		}
	}

	/**
	 * Compares the reply status with each known constant in turn and shows the matching message; a
	 * status matching none of them does nothing. On success the card model and the digits text
	 * read from the field at reply time, not at tap time, go to a new BalanceDataFragment that
	 * replaces this one in R.id.container.
	 */
	@Override
	public void onTaskCompleted(XMLAnswerParser parser) {
		CustomAlertDialog dialog = new CustomAlertDialog(mContext);
		if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_UNKNOWN)
			dialog.messageDialog(getString(R.string.pls_check_int));
		else if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_NO_DATA)
		    dialog.messageDialog(getString(R.string.no_reg_card_found));
		else if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_SQL)
			dialog.messageDialog(getString(R.string.gen_err));
		else if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_INVALID_IN_PARAM)
			dialog.messageDialog(getString(R.string.inv_param));
		else if(parser.getStatus()==ServiceDeclarations.RESPOND_STATUS_SUCCESS) {
			GiftCardDataModel oBuf = parser.getGiftCardDataModel();
			getFragmentManager().beginTransaction().replace(R.id.container, BalanceDataFragment.newInstance(ServiceDeclarations.BALANCE_DATA_FRAGMENT, oBuf, mLast6DigitsEdb.getText().toString())).commit();
		}
	}

	/**
	 * Binds the views and registers this fragment as the button's click listener, so onClick and
	 * checkBalance can only run after this has filled the fields.
	 */
	private void init(View view) {

        //init() method for UI resource.
        mLast6DigitsEdb = (EditText) view.findViewById(R.id.last_6_digits);
        mMobNumberEdb = (EditText) view.findViewById(R.id.mobile_number);
        mLastDigId = (TextView) view.findViewById(R.id.last_dig_id);
        mMobNumForActId = (TextView) view.findViewById(R.id.mob_num_for_act_id);
        mCheckBalBtn = (Button) view.findViewById(R.id.check_bal_button);
        mCheckBalBtn.setOnClickListener(this);
        
        // The button's size comes from GlobalFuncs.resizeButton, based on the window manager's
        // display; the top margin of 40 is in pixels, as setMargins takes them.
        LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getActivity().getWindowManager());
        oParams.setMargins(0, 40, 0, 0);
        mCheckBalBtn.setLayoutParams(oParams);

		// Wrapping the hint text in small tags makes Html.fromHtml return styled text, so the
		// hints show smaller than typed input.
		mLast6DigitsEdb.setHint(Html.fromHtml("<small>"+getResources().getString(R.string.enter_the_number)+"</small>"));
		mMobNumberEdb.setHint(Html.fromHtml("<small>"+getResources().getString(R.string.enter_mobile_phone)+"</small>"));
    }

	private void checkBalance() {
		// Both fields must be non-empty; text of spaces only passes this check and is sent as is.
		if (mLast6DigitsEdb.getText().toString().equals("") || mMobNumberEdb.getText().toString().equals("")) {
			CustomAlertDialog dialog = new CustomAlertDialog(getActivity());
			dialog.messageDialog(getResources().getString(R.string.pls_fill_obligatory_field));
		} else {
			ParamsForRequests oParamsReq = new ParamsForRequests();
			// ParamsForRequests.CheckBalance turns the two texts into name-value pairs; execute
			// gets them as a one-element List array, and the reply arrives at onTaskCompleted
			// because this fragment is passed as listener.
			ArrayList<NameValuePair> oParams = oParamsReq.CheckBalance(mLast6DigitsEdb.getText().toString(), mMobNumberEdb.getText().toString());
			AsyncHttpCommunication oAsyncCom = new AsyncHttpCommunication(mContext, this);
			oAsyncCom.execute(new List[]{oParams});
		}
	}

}
