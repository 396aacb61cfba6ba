/*
 * Shows an order summary before payment and lets the user choose card or wallet. onCreate reads
 * the order model, order id and fee strings from the intent, init wires up the views, and setData
 * fills in the amounts. Pay, once the terms box is ticked, asks the server for payment details.
 * onTaskCompleted turns a successful answer into a MakePaymentActivity launch carrying the
 * matching form data, and a non-cancelled result from that screen closes this one too.
 */
package eu.fenvomex.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import databaseConnection.AsyncHttpCommunication;

import java.text.DecimalFormat;
import java.util.ArrayList;

import models.BuyGiftCardDataModel;
import models.GlobalFuncs;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class PayDetailsActivity extends ActionBarActivity
        implements OnAsyncTaskCompletedListener, View.OnClickListener {

    private TextView mAmountTxt;
    private TextView mOrderTxt;
    private TextView mIssuingFeeAmountTxt;
    private TextView mDeliveryFeeAmountTxt;
    private TextView mCardValueTxt;

    private RadioButton mCreditDebitCard;
    private RadioButton mIPayWallet;

    private Button mPayBtn;
    private CheckBox mAcceptChb;
    private TextView mAgreementsBtn;

    /**
     * These defaults are replaced in onCreate by the intent extras. setData treats an empty fee or
     * value string as nothing to add or show.
     */
    private BuyGiftCardDataModel mData = null;
    private String mOrderId = "0";
    private String mIssuingFeeAmount = "0";
    private String mDeliveryFeeAmount = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_details);

        // Get the data from the bundle extra
        mData = getIntent().getParcelableExtra("order_data");
        mOrderId = getIntent().getStringExtra("order_id");
        mIssuingFeeAmount = getIntent().getStringExtra("issuing_fee_amount");
        mDeliveryFeeAmount = getIntent().getStringExtra("delivery_fee_amount");

        // The title styles in the actionbar come from the theme

        getSupportActionBar().setIcon(R.drawable.transparent_shape);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.payment));

        // init must run before setData, because setData writes into the text views that init looks
        // up.
        init();

        setData();
    }

    @Override
    protected void onActivityResult(int nRequestCode,int nResultCode,Intent oIntent) {
        // The request code is not checked. The payment screen is the only activity launched for a
        // result here, and its Back sets RESULT_OK, so leaving it that way closes this screen as
        // well.
        if(nResultCode != RESULT_CANCELED) {
            finish();
        }
    }

    @Override
    public void onTaskCompleted(XMLAnswerParser oParser) {

        // get details for payment
        if(oParser.getCommand() == ServiceDeclarations.GET_DETAILS_FOR_PAYMENT
                && oParser.getStatus() == ServiceDeclarations.RESPOND_STATUS_SUCCESS) {
            // Only a successful GET_DETAILS_FOR_PAYMENT answer is acted on; other commands or
            // statuses are ignored without a message. The payment way is read from the radio
            // buttons again when the answer arrives, and MakePaymentActivity relies on "1" being
            // paired with the IPG parcel and "2" with the IPC one.
            Intent oIntent = new Intent();
            if(mCreditDebitCard.isChecked()) {
                oIntent.putExtra("payment_way", "1");
                oIntent.putExtra("ipg_data", oParser.getmDataIpg());
            }
            else {
                oIntent.putExtra("payment_way", "2");
                oIntent.putExtra("ipc_data", oParser.getDataIpc());
            }
            oIntent.setClass(this, MakePaymentActivity.class);
            startActivityForResult(oIntent, 2);
        }
    }

    @Override
    public void onClick(View oView) {
        switch (oView.getId()) {
            // The request goes out only when validate confirms the terms box is ticked; otherwise
            // validate shows a message.
            case R.id.pay_btn:
                if(validate()) {
                    getPaymentDetails();
                }
                break;

            case R.id.agreements_btn:
                Intent oIntent = new Intent();
                // The terms page address includes the currently selected language and is passed
                // under key "72", with the translated title under "73".
                oIntent.putExtra("72", "http://vouchers.example/site2013/" + GlobalFuncs.getSelectedLanguage(this) + "/mobile/getHtml/section:mobile_strings/tag:page_ala");
                oIntent.putExtra("73",getString(R.string.app_agrr_terms));
                oIntent.setClass(PayDetailsActivity.this,TermsActivity.class);
                startActivity(oIntent);
                break;

            default:
                break;
        }
    }

    private void setData() {

        // The total adds card value, issuing fee and delivery fee, skipping empty strings. For
        // example, value "50", issuing "2.5" and delivery "3" give 55.5, formatted as "55.50". In
        // locales with a comma decimal separator DecimalFormat yields "55,50", and the replace
        // turns it back to "55.50" before the currency is appended.
        double totalAmmount = 0;
        if(!mData.getStrValue().toString().equalsIgnoreCase("")) {
            totalAmmount = Double.parseDouble(mData.getStrValue());
        }

        if(!mIssuingFeeAmount.equalsIgnoreCase("")) {
            totalAmmount += Double.parseDouble(mIssuingFeeAmount);
        }

        if(!mDeliveryFeeAmount.equalsIgnoreCase("")) {
            totalAmmount += Double.parseDouble(mDeliveryFeeAmount);
        }

        String pattern = "0.00";
        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        mAmountTxt.setText(decimalFormat.format(totalAmmount).replace(',', '.')+" "+mData.getStrCurrency());
        mOrderTxt.setText("  "+mOrderId);

        // Each detail line is written only when its string is non-empty; otherwise the view keeps
        // its layout text.
        if(!mIssuingFeeAmount.equalsIgnoreCase("")) {
            mIssuingFeeAmountTxt.setText(decimalFormat.format(Double.parseDouble(mIssuingFeeAmount)).replace(',', '.')+" "+mData.getStrCurrency());
        }

        if(!mDeliveryFeeAmount.equalsIgnoreCase("")) {
            mDeliveryFeeAmountTxt.setText(decimalFormat.format(Double.parseDouble(mDeliveryFeeAmount)).replace(',', '.')+" "+mData.getStrCurrency());
        }

        if(!mData.getStrValue().equalsIgnoreCase("")) {
            mCardValueTxt.setText(decimalFormat.format(Double.parseDouble(mData.getStrValue())).replace(',', '.')+" "+mData.getStrCurrency());
        }
    }

    private void init() {
        mAmountTxt = (TextView) findViewById(R.id.amount_txt);
        mOrderTxt = (TextView) findViewById(R.id.order_txt);
        mIssuingFeeAmountTxt = (TextView) findViewById(R.id.issuing_fee_amount_txt);
        mDeliveryFeeAmountTxt = (TextView) findViewById(R.id.delivery_fee_amount_txt);
        mCardValueTxt = (TextView) findViewById(R.id.card_value_txt);

        mCreditDebitCard = (RadioButton) findViewById(R.id.credit_debit_card_payment_radio);
        // Initially the card option is drawn selected and the wallet unselected. The two listeners
        // keep the pair exclusive: checking one unchecks the other, and both swap drawables.
        mCreditDebitCard.setButtonDrawable(R.drawable.radio_selected);
        mCreditDebitCard.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    mCreditDebitCard.setButtonDrawable(R.drawable.radio_selected);
                    mIPayWallet.setChecked(false);
                }
                else {
                    mCreditDebitCard.setButtonDrawable(R.drawable.radio);
                }
            }
        });

        mIPayWallet = (RadioButton) findViewById(R.id.ipay_wallet_payment_radio);
        mIPayWallet.setButtonDrawable(R.drawable.radio);
        mIPayWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    mIPayWallet.setButtonDrawable(R.drawable.radio_selected);
                    mCreditDebitCard.setChecked(false);
                }
                else {
                    mIPayWallet.setButtonDrawable(R.drawable.radio);
                }
            }
        });

        mPayBtn = (Button) findViewById(R.id.pay_btn);
        mPayBtn.setOnClickListener(this);

        mAgreementsBtn = (TextView) findViewById(R.id.agreements_btn);
        mAgreementsBtn.setOnClickListener(this);

        // Only the Pay button is resized with the shared helper.
        LinearLayout.LayoutParams oParams = GlobalFuncs.resizeButton(getWindowManager());
        mPayBtn.setLayoutParams(oParams);

        mAcceptChb = (CheckBox) findViewById(R.id.accept_chb);

        // Only the drawable changes here; validate reads just the checked state.
        mAcceptChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if(isChecked) {
                    mAcceptChb.setButtonDrawable(R.drawable.checked_button);
                }
                else {
                    mAcceptChb.setButtonDrawable(R.drawable.check_button);
                }
            }
        });
    }

    /**
     * Returns false and shows a message when the terms box is unticked; no other input is checked.
     */
    private boolean validate() {
        boolean bResult = true;

        if(!mAcceptChb.isChecked()) {
            bResult = false;
            CustomAlertDialog dialog = new CustomAlertDialog(this);
            dialog.messageDialog(getString(R.string.please_mark));
        }

        return bResult;
    }

    private void commingSoon() {
        CustomAlertDialog dialog = new CustomAlertDialog(this);
        dialog.messageDialog(getString(R.string.comming_soon));
    }

    /**
     * Payment way "1" stands for the card option and "2" for the wallet, the same mapping
     * onTaskCompleted uses when the answer arrives. The activity is passed to
     * AsyncHttpCommunication both as context and as listener.
     */
    private void getPaymentDetails() {
        String strPayWay = "";
        if(mCreditDebitCard.isChecked()) {
            strPayWay = "1";
        }
        else {
            strPayWay = "2";
        }
        ParamsForRequests oParamsReq = new ParamsForRequests();
        ArrayList<NameValuePair> oParams = oParamsReq.GetDetailsForPayment(mOrderId, strPayWay);
        AsyncHttpCommunication oAsyncCom = new AsyncHttpCommunication(PayDetailsActivity.this, this);
        oAsyncCom.execute(oParams);
    }
}
