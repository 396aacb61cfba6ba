/*
 * Shows the back side of the gift card form, where the user enters delivery details: name, phone,
 * postal code, address, city and country. The view is inflated once and kept. Country code and
 * country are pre-filled from the saved account. When the activity's intent carries a pending
 * order, the fragment requests the nationality list; a successful reply fills and locks the fields
 * from that order and splits its phone number into code and local part. CardFlipActivity reads the
 * public fields directly and calls validate, and the pay and flip buttons send their clicks to
 * that activity.
 */
package eu.fenvomex.giftcard;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import databaseConnection.AsyncHttpCommunication;
import databaseConnection.Dataset;

import java.util.ArrayList;
import java.util.List;

import models.PendingOrderDataModel;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class CardBackFragment extends Fragment implements OnAsyncTaskCompletedListener, View.OnClickListener {
    /**
     * Public so CardFlipActivity.getData can read the entered values; they stay null until init
     * runs in the first onCreateView.
     */
    public EditText mFirstNameEdb = null;
    public EditText mLastNameEdb = null;
    public EditText mMobilePhoneEdb = null;
    public EditText mPostalCodeEdb = null;
    public EditText mAddressEdb = null;
    public EditText mCityEdb = null;
    public EditText mCountryCodeEdb = null;
    public Button mCountryBtn = null;
    private Button mPayNowBtn = null;
    private Button mFlipBackBtn = null;
    private View mMainView = null;
    /**
     * Set true when the country picker is started and cleared when it returns with a non-zero
     * result code.
     */
    public boolean mCountryPressed = false;
    /**
     * Order read from the activity's "pending_order" extra; null means a new order whose fields
     * stay editable.
     */
    private PendingOrderDataModel mPendingOrder = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in mMainView and returned on later calls. So init, the
        // listeners and the nationalities request run once per fragment instance, and typed values
        // come back when the card is flipped to this side again.
        if(mMainView == null) {
            mMainView = inflater.inflate(R.layout.fragment_card_back, container, false);
            init(mMainView);
            addActions();

            mPendingOrder = (PendingOrderDataModel) getActivity().getIntent().getParcelableExtra("pending_order");
            if (mPendingOrder != null)
                getNationalities();
        }
        return mMainView;
    }

    @Override
    public void onTaskCompleted(XMLAnswerParser parser) {
        // Only a successful GET_NATIONALITIES reply is acted on. setData fills and disables the
        // fields, then the phone code is looked up from the same reply.
        if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_SUCCESS && parser.getCommand() == ServiceDeclarations.GET_NATIONALITIES) {
            setData();
            getAndSetCountryCode(parser);
        }
    }

    @Override
    public void onClick(View oView) {
        // Request code 1 is not checked in onActivityResult, which treats any result as coming
        // from this picker.
        if(oView.getId() == R.id.country_btn) {
            mCountryPressed = true;
            Intent oIntent = new Intent();
            oIntent.setClass(getActivity() , ListWithNationalitiesActivity.class);
            startActivityForResult(oIntent, 1);
        }
    }


    @Override
    public void onActivityResult(int nRequestCode, int nResultCode, Intent oIntent) {
        // Activity.RESULT_CANCELED is 0, so any other result code applies the picked country name,
        // id and phone code.
        if(nResultCode != 0) {
            mCountryBtn.setText(oIntent.getStringExtra("country_name"));
            // The country id is kept in the button's tag while the name is its visible text;
            // CardFlipActivity.getData sends the tag's string as the country.
            mCountryBtn.setTag(oIntent.getStringExtra("country_id"));
            mCountryCodeEdb.setText(oIntent.getStringExtra("phone_code"));
            mCountryPressed = false;
        }
    }

    private void init(View view) {
        mFirstNameEdb = (EditText)view.findViewById(R.id.first_name_edb);
        mLastNameEdb = (EditText)view.findViewById(R.id.last_name_edb);
        mMobilePhoneEdb = (EditText)view.findViewById(R.id.mobile_phone_edb);
        mPostalCodeEdb = (EditText)view.findViewById(R.id.postal_code);
        mAddressEdb = (EditText)view.findViewById(R.id.address_edb);
        mCountryBtn = (Button)view.findViewById(R.id.country_btn);
        mPayNowBtn = (Button)view.findViewById(R.id.pay_now_btn);
        mFlipBackBtn = (Button)view.findViewById(R.id.flip_card_btn);
        mCityEdb = (EditText)view.findViewById(R.id.city_edb);
        mCountryCodeEdb = (EditText)view.findViewById(R.id.country_code_edb);

        // The stored account is read under the name "giftcard"; a value of "unknown" is treated as
        // nothing stored.
        StoreAccountInfo oAccount = new StoreAccountInfo(getActivity(), "giftcard");
        if(!oAccount.getPhoneCode().toString().equals("unknown"))
            mCountryCodeEdb.setText(oAccount.getPhoneCode().toString());

        // Both country name and id are needed. If either is missing, the button shows the
        // select_country text, which validate treats as no country chosen.
        if(oAccount.getCountry().toString().equals("unknown") || oAccount.getCountryId().toString().equals("unknown"))
            mCountryBtn.setText(getActivity().getString(R.string.select_country));
        else {
            mCountryBtn.setText(oAccount.getCountry().toString());
            mCountryBtn.setTag(oAccount.getCountryId());
        }
    }

    private void addActions() {
        mCountryBtn.setOnClickListener(this);

        // The button height is derived from the screen width in pixels: one eighth below
        // FULL_HD_DISPLAY_WIDTH, otherwise one twelfth. For example, a width of 720 below the
        // limit gives 90, and a width of 1440 at or above it gives 120.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        int nDisplayWidth = displaymetrics.widthPixels;
        if(nDisplayWidth < ServiceDeclarations.FULL_HD_DISPLAY_WIDTH)
            nDisplayWidth = nDisplayWidth / 8;
        else
            nDisplayWidth = nDisplayWidth / 12;

        mPayNowBtn.setHeight(nDisplayWidth);
        mFlipBackBtn.setHeight(nDisplayWidth);
        // The host activity must implement View.OnClickListener, or this cast throws; pay and flip
        // clicks are handled in CardFlipActivity.onClick.
        mPayNowBtn.setOnClickListener((View.OnClickListener)getActivity());
        mFlipBackBtn.setOnClickListener((View.OnClickListener)getActivity());
    }

    /**
     * Checks the fields in order and stops at the first empty one; the country counts as missing
     * while the button still shows the select_country text. The country code field is not checked.
     * Any failure shows the same obligatory-field dialog and returns false.
     */
    public boolean validate() {
        boolean result = true;
        String message = "";
        if(mFirstNameEdb.getText().toString().equalsIgnoreCase("")) {
            result = false;
        } else if(mLastNameEdb.getText().toString().equalsIgnoreCase("")) {
            result = false;
        } else if(mMobilePhoneEdb.getText().toString().equalsIgnoreCase("")) {
            result = false;
        } else if(mPostalCodeEdb.getText().toString().equalsIgnoreCase("")) {
            result = false;
        } else if(mAddressEdb.getText().toString().equalsIgnoreCase("")) {
            result = false;
        } else if(mCountryBtn.getText().toString().equalsIgnoreCase(getActivity().getString(R.string.select_country))) {
            result = false;
        } else if(mCityEdb.getText().toString().equalsIgnoreCase("")) {
            result = false;
        }

        if(result == false) {
            message = getString(R.string.pls_fill_obligatory_field);
        }

        if(result == false) {
            CustomAlertDialog dialog =	new CustomAlertDialog(getActivity());
            dialog.messageDialog(message);
        }

        return result;
    }

    /**
     * Needs mPendingOrder to be non-null. It copies the order's values and disables every input,
     * including the country button, so a pending order cannot be edited. The phone and country
     * code are filled later by getAndSetCountryCode.
     */
    public void setData()
    {
        mFirstNameEdb.setText(mPendingOrder.getmFirstName());
        mLastNameEdb.setText(mPendingOrder.getmLastName());
        mPostalCodeEdb.setText(mPendingOrder.getmPostCode());
        mAddressEdb.setText(mPendingOrder.getmAddress());
        mCityEdb.setText(mPendingOrder.getmCity());
        mCountryBtn.setText(mPendingOrder.getmCountryName());
        mCountryBtn.setTag(mPendingOrder.getmCountryId());

        mFirstNameEdb.setEnabled(false);
        mLastNameEdb.setEnabled(false);
        mMobilePhoneEdb.setEnabled(false);
        mPostalCodeEdb.setEnabled(false);
        mAddressEdb.setEnabled(false);
        mCityEdb.setEnabled(false);
        mCountryBtn.setEnabled(false);
        mCountryCodeEdb.setEnabled(false);
    }

    private void getAndSetCountryCode(XMLAnswerParser parser) {
        String countryCode = "";

        // The dataset key is "response" followed by the command number, so it matches the
        // GET_NATIONALITIES reply.
        Dataset oDataSet = parser.getDataSet(("response"+String.valueOf(ServiceDeclarations.GET_NATIONALITIES)));

        // The first row whose "name" equals the order's country name gives the phone code; with no
        // match the code stays empty.
        for(int i=0; i<oDataSet.rowsCount(); i++) {
            if(oDataSet.getItem("name", i).equals(mPendingOrder.getmCountryName())) {
                countryCode = oDataSet.getItem("phone_code", i);
                break;
            }
        }

        mCountryCodeEdb.setText(countryCode);
        // Skips the code's length plus one leading character, matching the "+" that getData puts
        // before the code. For example, with code "359", "+359888123456" gives "888123456"; with
        // an empty code, only the first character is dropped.
        mMobilePhoneEdb.setText(mPendingOrder.getmPhone().substring(countryCode.length() + 1));
    }

    /**
     * The reply comes back to onTaskCompleted because this fragment is passed as listener.
     */
    public void getNationalities() {
        ParamsForRequests oParamsReq = new ParamsForRequests();
        ArrayList<NameValuePair> oParams = oParamsReq.GetNationalities();
        AsyncHttpCommunication oAsyncCom = new AsyncHttpCommunication(getActivity(), this);
        oAsyncCom.execute(new List[]{oParams});
    }


}
