/*
 * Hosts the two-step gift card personalization: a front fragment for the card design and a back
 * fragment for delivery details, swapped with flip animations through the fragment back stack.
 * mShowingBack follows the back stack and decides what flipping and the back key do. Pay now
 * either sends an existing pending order straight to PayDetailsActivity or validates both sides
 * and sends a MAKE_ORDER request. A successful reply stores the order id and fees, starts the
 * picture upload on its own thread and opens PayDetailsActivity. getData copies both fragments'
 * fields into mData before either path sends it.
 */
package eu.fenvomex.giftcard;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBarActivity;
import android.view.View;

import databaseConnection.AsyncHttpCommunication;
import databaseConnection.HttpMultipartRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import models.BuyGiftCardDataModel;
import models.PendingOrderDataModel;
import models.ServiceDeclarations;

import org.apache.http.NameValuePair;

import elleVex.OnAsyncTaskCompletedListener;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;

public class CardFlipActivity extends ActionBarActivity implements OnAsyncTaskCompletedListener, FragmentManager.OnBackStackChangedListener, View.OnClickListener{
    /**
     * Filled by getData just before it is sent as the "order_data" extra.
     */
    private BuyGiftCardDataModel mData = new BuyGiftCardDataModel();
    /**
     * Created with the activity, so posted runnables run on the main thread.
     */
    private Handler mHandler = new Handler();
    private boolean mShowingBack = false;
    /**
     * Each activity instance creates both fragments once; after a re-creation they are the ones
     * that the fragment manager restored. getData reads their fields directly.
     */
    private CardFrontFragment mFrontFragment = new CardFrontFragment();
    private CardBackFragment mBackFragment = new CardBackFragment();
    /**
     * Hold the order id and fees from a successful MAKE_ORDER reply as strings; they stay "0"
     * until then.
     */
    private String mOrderId = "0";
    private String mIssuingFeeAmount = "0";
    private String mDeliveryFeeAmount = "0";
    private String mDeliveryDays = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_flip);
        // On first creation, the front side is added under the tag "front". After re-creation, the
        // fragment manager has restored the fragments, so the fields are pointed at those
        // instances. The back is looked up only when the back stack is non-empty; otherwise the
        // new back instance is kept.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, mFrontFragment, "front").commit();
        } else {
            mShowingBack = (getFragmentManager().getBackStackEntryCount() > 0);
            mFrontFragment = (CardFrontFragment) getFragmentManager().findFragmentByTag("front");
            if (mShowingBack)
                mBackFragment = (CardBackFragment) getFragmentManager().findFragmentByTag("back");
        }
        init();
    }

    @Override
    public void onClick(View oView) {
        if(oView.getId() == R.id.next_btn)
            flipCard();
        else if(oView.getId() == R.id.pay_now_btn){
            // With a pending order, validation and the order request are skipped, and the order
            // id, fees and delivery days come from the pending order itself.
            PendingOrderDataModel buf = (PendingOrderDataModel) getIntent().getParcelableExtra("pending_order");

            if (buf != null){
                getData();

                Intent oIntent = new Intent();
                oIntent.setClass(this , PayDetailsActivity.class);
                oIntent.putExtra("order_data", mData);
                oIntent.putExtra("issuing_fee_amount", buf.getmIssuingFeeAmount());
                oIntent.putExtra("order_id", buf.getmOrderId());
                oIntent.putExtra("delivery_fee_amount", buf.getmDelveryFeeAmount());
                oIntent.putExtra("delivery_days", buf.getmDeliveryDays());
                startActivity(oIntent);
            } else {
                if(validate())
                    makeRegistration();
            }
        }
        else if(oView.getId() == R.id.flip_card_btn)
            flipCard();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onTaskCompleted(XMLAnswerParser parser) {
        // Only MAKE_ORDER replies are handled. On success the upload is started and the payment
        // screen opened without waiting for the upload, which runs on its own thread. A status of
        // 302 shows the incorect_data message, and any other status does nothing.
        if(parser.getCommand() == ServiceDeclarations.MAKE_ORDER) {
            if(parser.getStatus() == ServiceDeclarations.RESPOND_STATUS_SUCCESS) {
                mOrderId = parser.getStrOrderId();
                mIssuingFeeAmount = parser.getStrIssuingFeeAmount();
                mDeliveryFeeAmount = parser.getStrDeliveryFeeAmount();
                mDeliveryDays = parser.getStrDeliveryDays();
                // sendPhoto reads mOrderId when its thread runs, so it must come after the
                // assignment above.
                sendPhoto();

                Intent oIntent = new Intent();
                oIntent.setClass(this , PayDetailsActivity.class);
                oIntent.putExtra("order_data", mData);
                oIntent.putExtra("issuing_fee_amount", mIssuingFeeAmount);
                oIntent.putExtra("order_id", mOrderId);
                oIntent.putExtra("delivery_fee_amount", mDeliveryFeeAmount);
                oIntent.putExtra("delivery_days", mDeliveryDays);
                startActivity(oIntent);
            }
            if(parser.getStatus() == 302) {
                CustomAlertDialog dialog = new CustomAlertDialog(this);
                dialog.messageDialog(getString(R.string.incorect_data));
            }
        }
    }

    private void init() {
        // The action bar title is orange and bold through the theme's title style.
        getFragmentManager().addOnBackStackChangedListener(this);
        getSupportActionBar().setIcon(R.drawable.transparent_shape);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setTitle(getString(R.string.personalize_gift_card));

        // getIdentifier looks up the platform drawable by name; the loaded drawable is tinted
        // black with MULTIPLY.
        int glowDrawableId = getResources().getIdentifier("overscroll_glow", "drawable", "android");
        // Platforms without this drawable give 0 here.
        if (glowDrawableId != 0) {
            Drawable androidGlow = getResources().getDrawable(glowDrawableId);
            androidGlow.setColorFilter(Color.parseColor("#000000"), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

        // The edge drawable is looked up the same way and tinted with grey_color.
        int glowDrawableEdgeId = getResources().getIdentifier("overscroll_edge", "drawable", "android");
        // Platforms without this drawable give 0 here.
        if (glowDrawableEdgeId != 0) {
            Drawable androidEdge = getResources().getDrawable(glowDrawableEdgeId);
            androidEdge.setColorFilter(getResources().getColor(R.color.grey_color), android.graphics.PorterDuff.Mode.MULTIPLY);
        }

    }

    /**
     * On the back side, popping the back stack plays the reverse animations, and
     * onBackStackChanged then clears mShowingBack. From the front, the flip happens only if the
     * front validates. mShowingBack is set at once, so a second tap before the listener fires pops
     * instead of adding again. The four animations are enter, exit, pop-enter and pop-exit, and
     * invalidateOptionsMenu is posted to run after the current message.
     */
    private void flipCard() {
        if (mShowingBack) {
            getFragmentManager().popBackStack();
            getSupportActionBar().setTitle(getString(R.string.personalize_gift_card));
        } else {
            if(mFrontFragment.validate()) {
                getSupportActionBar().setTitle(getString(R.string.delivery_details));
                mShowingBack = true;
                getFragmentManager().beginTransaction()
                        .setCustomAnimations(
                                R.layout.card_flip_right_in, R.layout.card_flip_right_out,
                                R.layout.card_flip_left_in, R.layout.card_flip_left_out)
                        .replace(R.id.container, mBackFragment, "back")
                        .addToBackStack(null).commit();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        invalidateOptionsMenu();
                    }
                });
            }
        }
    }

    @Override
    public void onBackStackChanged() {
        // Any non-empty back stack means the back is shown; this also covers pops done by the
        // system.
        mShowingBack = (getFragmentManager().getBackStackEntryCount() > 0);
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // On the back side, the back key flips to the front instead of leaving the activity.
        if(mShowingBack)
            flipCard();
        else
            super.onBackPressed();
    }

    /**
     * Reads the views of both fragments directly, so the back fragment's view must already exist.
     * Card type "mastercard" and delivery "standard" are fixed. The phone is "+" followed by code
     * and number, for example "359" and "888123456" giving "+359888123456", the form that
     * CardBackFragment.getAndSetCountryCode splits back. The currency comes from the adapter entry
     * at the spinner's selected position.
     */
    private void getData() {
        mData.setStrCardHolderName(mFrontFragment.mEnterCardHolderName.getText().toString());
        mData.setStrWishes(mFrontFragment.mWishes.getText().toString());
        mData.setStrCardType("mastercard");
        mData.setStrCurrency(mFrontFragment.mDataAdapter.getDataForPos(mFrontFragment.mCurrencySpin.getSelectedItemPosition()));
        mData.setStrValue(mFrontFragment.mValueEdb.getText().toString());
        mData.setStrFirstName(mBackFragment.mFirstNameEdb.getText().toString());
        mData.setStrLastName(mBackFragment.mLastNameEdb.getText().toString());
        mData.setStrMobilePhone("+"+mBackFragment.mCountryCodeEdb.getText().toString()+mBackFragment.mMobilePhoneEdb.getText().toString());
        mData.setStrPostalCode(mBackFragment.mPostalCodeEdb.getText().toString());
        mData.setStrAddress(mBackFragment.mAddressEdb.getText().toString());
        mData.setStrCountry(mBackFragment.mCountryBtn.getTag().toString());
        mData.setStrCardTextsColor(String.valueOf(mFrontFragment.mTextColor));
        mData.setStrCity(mBackFragment.mCityEdb.getText().toString());
        mData.setStrDelivery("standard");
    }

    /**
     * && stops at the first false, so the back side is not validated when the front fails.
     */
    private boolean validate() {
        if(mFrontFragment.validate() == true && mBackFragment.validate() == true)
            return true;
        return false;
    }

    /**
     * Builds the order parameters from mData; the reply comes back to onTaskCompleted with the
     * MAKE_ORDER command.
     */
    private void makeRegistration() {
        getData();
        ParamsForRequests oParamsReq = new ParamsForRequests();
        ArrayList<NameValuePair> oParams = oParamsReq.MakePayment(mData, this);
        AsyncHttpCommunication oAsyncCom = new AsyncHttpCommunication(this, this);
        oAsyncCom.execute(new List[]{oParams});
    }

    /**
     * Uploads the front fragment's picture as a multipart request with the order id, the
     * SEND_PHOTO command and "os" set to "3", under the file name "test.png". An IOException is
     * only printed, and the outcome is not reported to the screen.
     */
    private void sendPhoto() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                HttpMultipartRequest oMultipartReq;
                try {
                    oMultipartReq = new HttpMultipartRequest();
                    oMultipartReq.addParam("order_id", mOrderId);
                    oMultipartReq.addParam("command", String.valueOf(ServiceDeclarations.SEND_PHOTO));
                    oMultipartReq.addParam("os", "3");
                    oMultipartReq.addFile("test.png", mFrontFragment.mPic);
                    oMultipartReq.finish();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        };

        performOnBackgroundThread(r);

    }

    /**
     * Starts a new thread running the runnable and returns it; sendPhoto does not keep the
     * returned thread.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }
}
