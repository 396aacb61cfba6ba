/*
 * Runs the second registration step: the user enters the code received by SMS and confirms it, or
 * asks for a new SMS. Both actions send an asynchronous request built from the mail and phone that
 * step one passed as intent extras. onTaskCompleted handles the answer. A successful activation
 * stores mail, phone, country, phone code and country id under the "giftcard" account and then
 * opens MainActivity; status 2 reports a wrong code.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import databaseConnection.AsyncHttpCommunication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

import models.ServiceDeclarations;

public class GiftCardSetupTwoActivity extends Activity implements OnAsyncTaskCompletedListener,
                                                                  View.OnClickListener {

    private EditText mAccessCodeEdb;
    private Button mConfirmBtn, mNewSmsBtn;
    RelativeLayout mHolder;
    /**
     * All five are read from step one's extras in onCreate; each one is null if its extra is
     * missing.
     */
    private String mMail, mCountry, mPhoneCode, mCountryId, mPhone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giftcard_setup_two);

        mMail = getIntent().getStringExtra("mail");
        mPhone = getIntent().getStringExtra("phone");
        mCountry = getIntent().getStringExtra("country");
        mPhoneCode =  getIntent().getStringExtra("phone_code");
        mCountryId = getIntent().getStringExtra("country_id");

        init();
    }

    /**
     * Both buttons share this listener; the view id chooses the request.
     */
    public void onClick(View oView){
        if(oView.getId() == R.id.confirm_btn){
            sendActivationCode();
        }else if(oView.getId() == R.id.new_sms_btn){
            resendSms();
        }
    }

    public void onTaskCompleted(XMLAnswerParser parser){
        // Only answers whose command is ACTIVATE_ACCOUNT are acted on; every other command is
        // ignored.
        if(parser.getCommand() == ServiceDeclarations.ACTIVATE_ACCOUNT){
            if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_SUCCESS){

                // The account data is saved before MainActivity starts.
                StoreAccountInfo oAccount = new StoreAccountInfo(this, "giftcard");
                oAccount.setPhoneNumber(mPhone);
                oAccount.setMail(mMail);
                oAccount.setCountry(mCountry);
                oAccount.setPhoneCode(mPhoneCode);
                oAccount.setCountryId(mCountryId);

                Intent oIntent = new Intent();
                oIntent.setClass(GiftCardSetupTwoActivity.this, MainActivity.class);
                // With CLEAR_TOP, if a MainActivity is already in the task, the activities above
                // it, such as the setup steps, are finished.
                oIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(oIntent);

            }else if(parser.getStatus() == 2){
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.messageDialog(getString(R.string.wrong_access_code));
            }
        }
    }

    private void init(){
        mHolder = (RelativeLayout) findViewById(R.id.setup_two_holder);
        mAccessCodeEdb = (EditText) findViewById(R.id.access_code_edb);
        mConfirmBtn = (Button) findViewById(R.id.confirm_btn);
        mConfirmBtn.setOnClickListener(this);
        mNewSmsBtn = (Button) findViewById(R.id.new_sms_btn);
        mNewSmsBtn.setOnClickListener(this);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int nDisplayWidth = displaymetrics.widthPixels;
        // The button height is a fraction of the screen width. Example: a 1080 px width gives 135
        // px, and a 1440 px width gives 120 px.
        if(nDisplayWidth < 1200){
            nDisplayWidth = nDisplayWidth/8;
        }else{
            nDisplayWidth = nDisplayWidth/12;
        }
        mConfirmBtn.setHeight(nDisplayWidth);
        mNewSmsBtn.setHeight(nDisplayWidth);

        // The small tag makes the hint render smaller than the typed text.
        mAccessCodeEdb.setHint(Html.fromHtml("<small>"+ getResources().getString(R.string.access_code) +"</small>"));
    }

    /**
     * Send access code
     */

    private void sendActivationCode(){
        ParamsForRequests oParamsReq = new ParamsForRequests();
        // The access code is sent exactly as typed; an empty field is not checked.
        ArrayList<NameValuePair> oParams = oParamsReq.SendActivationCode(mMail, mPhone, mAccessCodeEdb.getText().toString());
        AsyncHttpCommunication oAsyncCom =  new AsyncHttpCommunication(this, this);
        oAsyncCom.execute(oParams);
    }

    private void resendSms(){
        ParamsForRequests oParamsReq = new ParamsForRequests();
        // A resend needs only the mail and phone from step one.
        ArrayList<NameValuePair> oParams = oParamsReq.ResendSms(mMail, mPhone);
        AsyncHttpCommunication oAsyncCom =  new AsyncHttpCommunication(this, this);
        oAsyncCom.execute(oParams);
    }


}
