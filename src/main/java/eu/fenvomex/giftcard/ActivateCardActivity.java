/*
 * Lets the user send a card number and a chosen PIN by SMS to a number picked from a spinner.
 * onCreate inflates the layout, looks up the views through init and fills the spinner from
 * PhoneSpinnerAdapter. onClick runs validate first and sends only when both fields hold text, then
 * shows a success dialog.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import models.GlobalFuncs;

public class ActivateCardActivity extends Activity implements View.OnClickListener {
	
	private EditText				mPanEdb;
	private EditText				mPinEdb;
    private Button					mActivateBtn;
    private TextView				mGiftCardNumTxtId;
    private TextView				mFreelyChooseId;
    private TextView				mPleaseInputSmsId;
    private TextView				mByActivatingId;
    private Spinner					mPhoneSpin;
    private ArrayList<String> 		m_oPhones = new ArrayList<String>();
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activate_card);
		init();
		// Get the Sim country ISO
		TelephonyManager oManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		oManager.getSimCountryIso();
        PhoneSpinnerAdapter dataAdapter = new PhoneSpinnerAdapter(this, android.R.layout.simple_spinner_item);
        // Drop down layout style
        dataAdapter.setDropDownViewResource(R.layout.currency_spinner_row);
        // attaching data adapter to spinner
        mPhoneSpin.setAdapter(dataAdapter);
		// Preselects the fifth entry of the adapter.
		mPhoneSpin.setSelection(4);
	}

	@Override
	public void onClick(View view) {
		if (validate()) {
			if (view.getId() == R.id.activate_card) {
				SmsManager oSmsMan = SmsManager.getDefault();
				// The message body is the card number and the PIN joined by one space, so 1234 and
				// 5678 become "1234 5678". Both the sent and the delivery intents are null, so
				// nothing reports the outcome, and the dialog below appears as soon as the message
				// is handed to SmsManager.
				oSmsMan.sendTextMessage(mPhoneSpin.getSelectedItem().toString(), null, mPanEdb.getText().toString() + " " + mPinEdb.getText().toString(), null, null);
				CustomAlertDialog oCusDiag = new CustomAlertDialog(this);
				oCusDiag.messageDialog(getString(R.string.your_mail_send_succ));
			}
		}
	}
	
	private void init() {
		mPanEdb = (EditText) findViewById(R.id.pan_num);
		mPanEdb.setHint(Html.fromHtml("<small>" + getResources().getString(R.string.access_code) + "</small>"));
		mPinEdb = (EditText) findViewById(R.id.pin_num);
		mPanEdb.setHint(Html.fromHtml("<small>" + getResources().getString(R.string.enter_card_number) + "</small>"));
		mPinEdb.setHint(Html.fromHtml("<small>" + getResources().getString(R.string.choose_pin) + "</small>"));
		
		mActivateBtn = (Button) findViewById(R.id.activate_card);
		mActivateBtn.setOnClickListener(this);
		// The helper's layout params size the button to the window. The top margin of 20 is in
		// pixels.
		LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getWindowManager());
		oParams.setMargins(0, 20, 0, 0);
		mActivateBtn.setLayoutParams(oParams);

		mGiftCardNumTxtId = (TextView) findViewById(R.id.gift_card_num_txt_id);
		mFreelyChooseId = (TextView) findViewById(R.id.freely_choosen_id);
		mPleaseInputSmsId = (TextView) findViewById(R.id.please_input_sms_id);
		mByActivatingId = (TextView) findViewById(R.id.by_activating_id);
		mPhoneSpin = (Spinner) findViewById(R.id.phone_number_for_sms);
	}

	
	private boolean validate() {
		// Only a truly empty field fails, and a field holding only spaces passes.
		if (mPanEdb.getText().toString().equalsIgnoreCase("") || mPinEdb.getText().toString().equalsIgnoreCase("")) {
			CustomAlertDialog oDialog = new CustomAlertDialog(this);
			oDialog.messageDialog(getString(R.string.pls_fill_obligatory_field));
			return false;
		}
		return true;
	}
}
