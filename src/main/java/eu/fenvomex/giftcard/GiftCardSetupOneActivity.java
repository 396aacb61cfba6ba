/*
 * Runs the first step of gift card registration. The user picks a country in
 * ListWithNationalitiesActivity, which returns its name, id and phone code through
 * onActivityResult. The user also enters an email, prefilled from the device, and a phone number.
 * Continue runs validate, then shows a confirmation dialog with the full number; its OK button
 * sends the registration request asynchronously. onTaskCompleted receives the parsed answer and,
 * on success, starts GiftCardSetupTwoActivity with the mail and phone the server returned plus the
 * selected country data.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import databaseConnection.AsyncHttpCommunication;

import java.util.ArrayList;

import models.GlobalFuncs;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class GiftCardSetupOneActivity extends Activity implements OnAsyncTaskCompletedListener,
                                                                  View.OnClickListener {

    Button mCountryBtn, mContinueBtn;
    RelativeLayout mHolder;
    TextView mDialogNumber, mCountryCode;
    EditText mMailEdb, mNumberEdb;
    /**
     * The country name, id and phone code are filled by onActivityResult; mMail and mPhone come
     * from the server answer in onTaskCompleted.
     */
    String strGetNationality, mCountyId, mPhoneCode, mMail, mPhone;
    /**
     * Rebuilt on each Continue click in callToCenter; both of its buttons dismiss it.
     */
    Dialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard_setup_one);
        init();
        setData();
    }

    public void onClick(View oView){
        // Both buttons share this listener, so the view id chooses the action.
        if(oView.getId() == R.id.continue_setup_btn){
            if(validate()){
                callToCenter();
            }
        }else if(oView.getId() == R.id.country_btn){
            Intent oIntent = new Intent();
            oIntent.setClass(GiftCardSetupOneActivity.this, ListWithNationalitiesActivity.class);
            // onActivityResult never checks request code 1; any result with a non-zero code is
            // read as a country pick.
            startActivityForResult(oIntent, 1);
        }
    }

    /**
     * Receives the parsed answer of the request started in makeRegistration; only the registration
     * command is handled.
     */
    public void onTaskCompleted(XMLAnswerParser parser){
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        if(parser.getCommand() == ServiceDeclarations.MAKE_REGISTRATION){
            if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_SUCCESS){
                mMail = parser.getStrMailReg();
                mPhone = parser.getStrPhoneReg();
                goToSecondStep();
            }else if(parser.getStatus() == 1){
                dialog.messageDialog(getString(R.string.we_are_sorry));
            }else if(parser.getStatus() == 2){
                dialog.messageDialog(getString(R.string.incorect_data));
            }
        }
    }

    @Override
    protected void onActivityResult(int nRequestCode, int nResultCode, Intent oIntent){
        // The country list returns -1 when an entry is picked, while backing out gives 0, so a
        // cancelled pick keeps the previous country.
        if(nResultCode != 0){
            strGetNationality = oIntent.getStringExtra("country_name");
            mCountyId = oIntent.getStringExtra("country_id");
            mPhoneCode = oIntent.getStringExtra("phone_code");
            mCountryBtn.setText(strGetNationality);
            // The country id is stored in the button tag; makeRegistration reads it from there.
            mCountryBtn.setTag(mCountyId);
            // Example: phone code "359" is shown as "+359", and callToCenter and makeRegistration
            // later put this text in front of the typed number.
            mCountryCode.setText("+"+ mPhoneCode);
        }
    }

    private void init(){
         mHolder = (RelativeLayout) findViewById(R.id.setup_one_holder);
         mCountryBtn = (Button) findViewById(R.id.country_btn);
         mMailEdb = (EditText) findViewById(R.id.mail_edb);
         mNumberEdb = (EditText) findViewById(R.id.number_edb);
         mCountryCode = (TextView) findViewById(R.id.country_code_num);
         mContinueBtn = (Button) findViewById(R.id.continue_setup_btn);
         mContinueBtn.setOnClickListener(this);
         mCountryBtn.setOnClickListener(this);
         mContinueBtn.setLayoutParams(GlobalFuncs.resizeButton(getWindowManager()));
     }

     private void setData(){
         TelephonyManager systemService = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

         // Prefills the email field; validate still rejects it if it stays empty.
         mMailEdb.setText(GlobalFuncs.getEmailAddress(this));
         // validate compares the button text with this placeholder to tell that no country has
         // been chosen yet.
         mCountryBtn.setText(getString(R.string.select_country));
     }

     /**
      * open dialog after continue btn is clicked
      */
     private void callToCenter(){
         // Example: code text "+44" and typed "1234" show "+441234" in the dialog.
         String phone = mCountryCode.getText().toString()+ mNumberEdb.getText().toString();



        mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        mDialog.setContentView(R.layout.custom_dialog);
        mDialog.show();

        mDialogNumber = (TextView) mDialog.findViewById(R.id.phone_number_txt);
        mDialogNumber.setText(phone);

        // Edit sends nothing; it returns focus to the number field so the user can correct it.
        mDialog.findViewById(R.id.edit_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mNumberEdb.requestFocus();
                mDialog.dismiss();
            }
        });

        // OK sends the request; its answer arrives later in onTaskCompleted.
        mDialog.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                makeRegistration();
                mDialog.dismiss();
            }
        });
     }

     /**
      * Check for empty fields
      * @return boolean
      */
     private boolean validate(){
         // All checks run to the end, so a single message covers any number of empty fields.
         boolean bResult = true;

         if(mMailEdb.getText().toString().equalsIgnoreCase("")){
             bResult = false;
         }
         if(mNumberEdb.getText().toString().equalsIgnoreCase("")){
             bResult = false;
         }

        // The country counts as missing while the button still shows the placeholder set in
        // setData.
        if(mCountryBtn.getText().equals(getString(R.string.select_country))){
            bResult = false;
        }

        if(bResult == false){
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.messageDialog(getString(R.string.pls_fill_obligatory_field));
        }
         return bResult;
     }

     private void goToSecondStep(){
         // Passes step one's data on; mail and phone are the values the server sent back, not the
         // raw field text.
         Intent oIntent = new Intent();
         oIntent.putExtra("mail", mMail);
         oIntent.putExtra("phone", mPhone);
         oIntent.putExtra("phone_code", mPhoneCode);
         oIntent.putExtra("country", strGetNationality);
         oIntent.putExtra("country_id", mCountyId);
         oIntent.setClass(GiftCardSetupOneActivity.this, GiftCardSetupTwoActivity.class);
         startActivity(oIntent);
     }

     /**
      * Send Registration info
      */

     private void makeRegistration(){
         // The number is built the same way as in callToCenter; the country id comes from the
         // button tag, which validate ensures has been set by a pick.
         String phone = mCountryCode.getText().toString() + mNumberEdb.getText().toString();

         ParamsForRequests oParamsReq = new ParamsForRequests();
         ArrayList<NameValuePair> oParams = oParamsReq.MakeRegistration(mCountryBtn.getTag().toString(), mMailEdb.getText().toString(), phone);
         AsyncHttpCommunication oAsyncCom =  new AsyncHttpCommunication(this, this);
         oAsyncCom.execute(oParams);
     }


}
