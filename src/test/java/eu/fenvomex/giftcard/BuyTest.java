/*
 * Robolectric tests of buying a card, run against a fresh stub server per test with an account
 * already registered and activated for a Bulgarian number. Each test drives the real activities by
 * clicks and typing, and answers their started activities with shadowOf(...).receiveResult or
 * follows them with AppTestSupport.follow. Network answers are awaited with awaitAnswer. Native
 * graphics mode makes bitmaps really encode and decode, which the crop and upload size checks
 * need. Shared state is the server, the "giftcard" account store and mPayDetails, which payBy sets
 * for the payment tests.
 */
package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import appserver.AppServerStub;

/** Jobs 6 to 12: buying a card, from the tutorial and the photo to the payment. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BuyTest {

    /**
     * The '+' and '@' must reach the payment forms percent-encoded, as the card payment test
     * checks.
     */
    static final String MAIL = "ana+gifts@mail.example";
    static final String PHONE = "+359888123456";

    private AppServerStub mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        // A new server for each test; the account is registered before any activity starts, so
        // screens find it stored.
        mServer = AppTestSupport.startServer();
        mContext = RuntimeEnvironment.getApplication();
        // Country id "1" and code "359" are what the card back and the currency list are expected
        // to show for this account.
        AppTestSupport.registerAccount(mServer, mContext, MAIL, PHONE, "Bulgaria", "1", "359");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** A picture the user picks: 600 x 300, blue. */
    private Uri pickedPicture() throws Exception {
        // 600 x 300 is wider than 3:2, so cropping keeps the full height and trims the width to
        // 450.
        Bitmap oPicture = Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888);
        oPicture.eraseColor(Color.BLUE);
        File oFile = new File(mContext.getCacheDir(), "picked.png");
        try (FileOutputStream oOut = new FileOutputStream(oFile)) {
            oPicture.compress(Bitmap.CompressFormat.PNG, 100, oOut);
        }
        // A file URI, as a pick result would carry.
        return Uri.fromFile(oFile);
    }

    private static ImageView indicator(Activity oActivity, int nId) {
        return (ImageView) oActivity.findViewById(nId);
    }

    private static void swipe(CustomViewPager oPager, float fFromX, float fToX) {
        // Down, a midpoint move and up over 100 ms; an fFromX greater than fToX drags leftwards,
        // toward a following page.
        long nNow = SystemClock.uptimeMillis();
        oPager.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, fFromX, 100, 0));
        oPager.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 50, MotionEvent.ACTION_MOVE, (fFromX + fToX) / 2, 100, 0));
        oPager.dispatchTouchEvent(MotionEvent.obtain(nNow, nNow + 100, MotionEvent.ACTION_UP, fToX, 100, 0));
    }

    @Test
    public void tutorialHasThreePagesAndLeavesOkBySkipOrBySwipingOutOfTheLast() {
        TutorialActivity oTutorial = Robolectric.setupActivity(TutorialActivity.class);
        CustomViewPager oPager = (CustomViewPager) oTutorial.findViewById(R.id.pager);
        // The tutorial has exactly three pages.
        assertEquals(3, oPager.getAdapter().getCount());

        // The jump has no animation; idling the looper lets the page-change handling update the
        // indicators.
        oPager.setCurrentItem(1, false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(R.drawable.tutorial_circle_orange, shadowOf(indicator(oTutorial, R.id.indicator_page2).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.tutorial_circle_white, shadowOf(indicator(oTutorial, R.id.indicator_page1).getDrawable()).getCreatedFromResId());

        // A touch going down is left to the page; the pager takes it only once it drags.
        long nNow = SystemClock.uptimeMillis();
        assertFalse(oPager.onInterceptTouchEvent(MotionEvent.obtain(nNow, nNow, MotionEvent.ACTION_DOWN, 100, 100, 0)));

        // Back does not leave the tutorial.
        oTutorial.onBackPressed();
        assertFalse(oTutorial.isFinishing());

        // Skip finishes with RESULT_OK.
        oTutorial.findViewById(R.id.skip_button).performClick();
        assertTrue(oTutorial.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oTutorial).getResultCode());

        TutorialActivity oSecond = Robolectric.setupActivity(TutorialActivity.class);
        CustomViewPager oSecondPager = (CustomViewPager) oSecond.findViewById(R.id.pager);
        // Index 2 is the last of three pages, so a leftward swipe has nowhere to go and must
        // finish the tutorial instead.
        oSecondPager.setCurrentItem(2, false);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        swipe(oSecondPager, 300, 50);
        assertTrue(oSecond.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oSecond).getResultCode());
    }

    @Test
    public void pickedPhotoIsCroppedToThreeByTwoAndOpensTheCard() throws Exception {
        // First use makes the gallery button show the tutorial before the picker.
        new StoreAccountInfo(mContext, "giftcard").setIsFirstUse(true);
        // The drawer click below at position 1 opens the buy section, following the drawer's list
        // order.
        MainActivity oMain = Robolectric.setupActivity(MainActivity.class);
        ((ListView) oMain.findViewById(R.id.navigation_drawer)).performItemClick(null, 1, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        oMain.findViewById(R.id.open_gallery_btn).performClick();

        Intent oTutorial = shadowOf(oMain).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), oTutorial.getComponent().getClassName());
        // RESULT_OK from the tutorial clears the first-use flag and moves on to the picker.
        shadowOf(oMain).receiveResult(oTutorial, Activity.RESULT_OK, null);
        assertFalse(new StoreAccountInfo(mContext, "giftcard").getIsFirstUse());

        Intent oPick = shadowOf(oMain).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, oPick.getAction());
        // The picked file is handed back as the pick result's data.
        shadowOf(oMain).receiveResult(oPick, Activity.RESULT_OK, new Intent().setData(pickedPicture()));

        Intent oCrop = shadowOf(oMain).getNextStartedActivity();
        assertEquals(mysimplecrop.CropImage.class.getName(), oCrop.getComponent().getClassName());
        // CropImage finishes inside onCreate, so its result is ready as soon as setup returns.
        Activity oCropper = Robolectric.buildActivity(mysimplecrop.CropImage.class, oCrop).setup().get();
        assertTrue(oCropper.isFinishing());
        // The cropper's result code and intent are passed back as the system would pass them.
        shadowOf(oMain).receiveResult(oCrop, shadowOf(oCropper).getResultCode(), shadowOf(oCropper).getResultIntent());

        Bitmap oCropped = BitmapFactory.decodeFile(oCrop.getStringExtra("image-path"));
        // 450 x 300: the height of 300 is kept and the width is 300 * 3 / 2.
        assertEquals(450, oCropped.getWidth());
        assertEquals(300, oCropped.getHeight());

        CardFlipActivity oCard = AppTestSupport.follow(oMain, CardFlipActivity.class);
        // The card screen receives the cropped file's path as a Uri.
        assertEquals(oCrop.getStringExtra("image-path"), ((Uri) oCard.getIntent().getParcelableExtra("image_front")).getPath());
        assertNotNull(oCard.findViewById(R.id.card_front_image).getBackground());
    }

    @Test
    public void withoutExternalStorageThePickedPhotoIsCopiedToTheAppFiles() throws Exception {
        // With storage unmounted, the copy goes to the app's files directory instead.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_UNMOUNTED);
        // Not first use, so the first started activity is the picker rather than the tutorial.
        new StoreAccountInfo(mContext, "giftcard").setIsFirstUse(false);
        MainActivity oMain = Robolectric.setupActivity(MainActivity.class);
        ((ListView) oMain.findViewById(R.id.navigation_drawer)).performItemClick(null, 1, 1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        oMain.findViewById(R.id.open_gallery_btn).performClick();
        shadowOf(oMain).receiveResult(shadowOf(oMain).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(pickedPicture()));
        Intent oCrop = shadowOf(oMain).getNextStartedActivity();
        assertEquals(new File(mContext.getFilesDir(), PersonalizeFragment.TEMP_PHOTO_FILE_NAME).getPath(), oCrop.getStringExtra("image-path"));
    }

    /** The card screen as PersonalizeFragment opens it after the crop. */
    private CardFlipActivity cardWithPicture() throws Exception {
        // The picture is passed uncropped, so it is still 600 x 300.
        return Robolectric.buildActivity(CardFlipActivity.class,
                new Intent(mContext, CardFlipActivity.class).putExtra("image_front", pickedPicture())).setup().get();
    }

    private static String text(Activity oActivity, int nId) {
        return ((TextView) oActivity.findViewById(nId)).getText().toString();
    }

    private static void fillFront(CardFlipActivity oCard, String strValue) {
        AppTestSupport.type(oCard, R.id.enter_card_holder_name, "Ana Petrova");
        AppTestSupport.type(oCard, R.id.enter_wishes, "Happy birthday");
        AppTestSupport.type(oCard, R.id.value_edb, strValue);
    }

    private static void fillBack(CardFlipActivity oCard) {
        AppTestSupport.type(oCard, R.id.first_name_edb, "Ivan");
        AppTestSupport.type(oCard, R.id.last_name_edb, "Petrov");
        AppTestSupport.type(oCard, R.id.mobile_phone_edb, "887654321");
        AppTestSupport.type(oCard, R.id.postal_code, "1000");
        // The '&' and the spaces test the wallet form's encoding.
        AppTestSupport.type(oCard, R.id.address_edb, "Vitosha Blvd 1 & 3");
        AppTestSupport.type(oCard, R.id.city_edb, "Sofia");
    }

    @Test
    public void cardFrontMirrorsTheTextsAndOffersTheAccountsCurrencies() throws Exception {
        CardFlipActivity oCard = cardWithPicture();
        fillFront(oCard, "");
        assertEquals("Ana Petrova", text(oCard, R.id.card_holder_name));
        assertEquals("Happy birthday", text(oCard, R.id.wishes));
        // White is the default text colour.
        assertEquals(Color.WHITE, ((TextView) oCard.findViewById(R.id.wishes)).getCurrentTextColor());
        // The colour choice applies to both card texts.
        oCard.findViewById(R.id.black_color).performClick();
        assertEquals(Color.BLACK, ((TextView) oCard.findViewById(R.id.wishes)).getCurrentTextColor());
        assertEquals(Color.BLACK, ((TextView) oCard.findViewById(R.id.card_holder_name)).getCurrentTextColor());

        // A Bulgarian account gets EUR, USD, BGN and RON, BGN chosen, each with its flag.
        Spinner oCurrencies = (Spinner) oCard.findViewById(R.id.currency_spiner);
        assertEquals(4, oCurrencies.getAdapter().getCount());
        assertEquals("BGN", oCurrencies.getSelectedItem());
        assertEquals(oCard.getString(R.string.max_bgn), ((EditText) oCard.findViewById(R.id.value_edb)).getHint().toString());
        // Row 3 is RON, shown with its flag.
        ImageView oFlag = (ImageView) oCurrencies.getAdapter().getDropDownView(3, null, oCurrencies).findViewById(R.id.image_holder);
        assertEquals(R.drawable.ron, shadowOf(oFlag.getDrawable()).getCreatedFromResId());
        // Index 1 is USD, and the hint follows the selected currency.
        oCurrencies.setSelection(1);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(oCard.getString(R.string.max_usd), ((EditText) oCard.findViewById(R.id.value_edb)).getHint().toString());

        // No lone point, at most two decimals; Done writes two.
        EditText oValue = (EditText) oCard.findViewById(R.id.value_edb);
        // Trace: "." alone is refused; "12.3" and then "4" give "12.34"; "5" and "." would make
        // "12.345" and "12.34.", and both are refused.
        oValue.append(".");
        assertEquals("", oValue.getText().toString());
        oValue.append("12.3");
        oValue.append("4");
        oValue.append("5");
        oValue.append(".");
        assertEquals("12.34", oValue.getText().toString());
        // setText passes through the same filter; "12.5" is accepted and Done pads it to "12.50".
        oValue.setText("12.5");
        oValue.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("12.50", oValue.getText().toString());

        // Next flips to the back, whose fields exist only from then on.
        oCard.findViewById(R.id.next_btn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(oCard.findViewById(R.id.first_name_edb));
    }

    @Test
    public void cardFrontRefusesAnEmptyOrOutOfRangeValue() throws Exception {
        CardFlipActivity oCard = cardWithPicture();
        // An empty value gives the generic alert before any range check.
        oCard.findViewById(R.id.next_btn).performClick();
        assertEquals(oCard.getString(R.string.please_enter_valid), AppTestSupport.alertText());

        // 301 is one above the BGN maximum of 300.
        AppTestSupport.type(oCard, R.id.value_edb, "301");
        oCard.findViewById(R.id.next_btn).performClick();
        assertEquals(String.format(oCard.getString(R.string.pls_fill_correct_card_value), "10 BGN", "300 BGN"),
                AppTestSupport.alertText());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The value is refused, so the front stays and the back's fields are absent.
        assertEquals(null, oCard.findViewById(R.id.first_name_edb));

        // RON starts at 40, as its message says.
        ((Spinner) oCard.findViewById(R.id.currency_spiner)).setSelection(3);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // 20 is below the RON minimum, although the same amount passes the BGN minimum of 10.
        AppTestSupport.type(oCard, R.id.value_edb, "20");
        oCard.findViewById(R.id.next_btn).performClick();
        assertEquals(String.format(oCard.getString(R.string.pls_fill_correct_card_value), "40 RON", "600 RON"),
                AppTestSupport.alertText());
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, oCard.findViewById(R.id.first_name_edb));
    }

    @Test
    public void aRecreatedCardScreenStillFlipsToTheBack() throws Exception {
        // recreate destroys and rebuilds the activity before anything is typed, so the flip must
        // work from restored state.
        CardFlipActivity oCard = Robolectric.buildActivity(CardFlipActivity.class,
                new Intent(mContext, CardFlipActivity.class).putExtra("image_front", pickedPicture())).setup().recreate().get();
        fillFront(oCard, "50");
        oCard.findViewById(R.id.next_btn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNotNull(oCard.findViewById(R.id.first_name_edb));
    }

    @Test
    public void otherCountriesGetEuroAndDollarOnly() throws Exception {
        // Changed before the card opens, since the currency list is built when the screen starts.
        new StoreAccountInfo(mContext, "giftcard").setCountry("Germany");
        Spinner oCurrencies = (Spinner) cardWithPicture().findViewById(R.id.currency_spiner);
        // Only EUR and USD are offered, and EUR is chosen.
        assertEquals(2, oCurrencies.getAdapter().getCount());
        assertEquals("EUR", oCurrencies.getSelectedItem());
    }

    /** Front and back filled, then pay now: the order is sent as 10013. */
    private CardFlipActivity orderFromTheCard() throws Exception {
        // A value of 50 BGN, which together with the fees the stub returns makes the 56.50 total
        // the payment tests check.
        CardFlipActivity oCard = cardWithPicture();
        fillFront(oCard, "50");
        oCard.findViewById(R.id.next_btn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        fillBack(oCard);
        oCard.findViewById(R.id.pay_now_btn).performClick();
        AppTestSupport.awaitAnswer();
        return oCard;
    }

    @Test
    public void cardBackOrdersUploadsThePhotoAndOpensPaymentDetails() throws Exception {
        CardFlipActivity oCard = cardWithPicture();
        fillFront(oCard, "50");
        oCard.findViewById(R.id.next_btn).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The back starts with the account's phone code and country.
        assertEquals("359", text(oCard, R.id.country_code_edb));
        assertEquals("Bulgaria", text(oCard, R.id.country_btn));

        oCard.findViewById(R.id.country_btn).performClick();
        assertEquals(ListWithNationalitiesActivity.class.getName(),
                shadowOf(oCard).getNextStartedActivity().getComponent().getClassName());

        // Paying with the back empty gives the obligatory-field alert and sends nothing.
        oCard.findViewById(R.id.pay_now_btn).performClick();
        assertEquals(oCard.getString(R.string.pls_fill_obligatory_field), AppTestSupport.alertText());

        fillBack(oCard);
        oCard.findViewById(R.id.pay_now_btn).performClick();
        AppTestSupport.awaitAnswer();
        PayDetailsActivity oPay = AppTestSupport.follow(oCard, PayDetailsActivity.class);
        String strOrderId = oPay.getIntent().getStringExtra("order_id");
        // The fees and delivery days come from the server's answer.
        assertEquals("3.50", oPay.getIntent().getStringExtra("issuing_fee_amount"));
        assertEquals("3.00", oPay.getIntent().getStringExtra("delivery_fee_amount"));
        assertEquals("2", oPay.getIntent().getStringExtra("delivery_days"));
        // The photo reaches the server separately from the order answer, so the test waits until
        // the server holds it for this order.
        AppTestSupport.await(() -> mServer.photo(strOrderId) != null);
        // A height of 300 shows that the uncropped picture arrived whole.
        assertEquals(300, BitmapFactory.decodeByteArray(mServer.photo(strOrderId), 0, mServer.photo(strOrderId).length).getHeight());

        // The order as the stand-in keeps it: "+code" + number, the country id, the text colour.
        models.PendingOrderDataModel oOrder = pendingOrderAtServer();
        assertEquals("+359887654321", oOrder.getmPhone());
        assertEquals("1", oOrder.getmCountryId());
        assertEquals("#FFFFFF", oOrder.getmColor());
        assertEquals("BGN", oOrder.getmCurrency());
        assertEquals("Ana Petrova", oOrder.getmEmbossName());

        // Back on the card's back side flips to the front instead of closing the screen.
        oCard.onBackPressed();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(null, oCard.findViewById(R.id.first_name_edb));
        assertFalse(oCard.isFinishing());
    }

    @Test
    public void anOrderTheServerRefusesGivesTheIncorrectDataAlert() throws Exception {
        // Stored on the device only: the stand-in has no active account for it.
        new StoreAccountInfo(mContext, "giftcard").setMail("other@mail.example");
        CardFlipActivity oCard = orderFromTheCard();
        assertEquals(oCard.getString(R.string.incorect_data), AppTestSupport.alertText());
        // A refused order starts no further screen.
        assertEquals(null, shadowOf(oCard).getNextStartedActivity());
    }

    /** The account's pending order, read through the app's own request and parser. */
    private models.PendingOrderDataModel pendingOrderAtServer() throws Exception {
        elleVex.XMLAnswerParser oParser = new elleVex.XMLAnswerParser();
        oParser.parse(databaseConnection.HttpCommunication.httpPost(new elleVex.ParamsForRequests().GetPendingOrder(MAIL, PHONE)));
        // null when the parser reports no pending order.
        return oParser.getStrPendingOrder().equals("yes") ? oParser.getPendingOrderDataModel() : null;
    }

    @Test
    public void homeOffersThePendingOrderAndCancelDropsIt() throws Exception {
        // Leaves one pending order at the server.
        orderFromTheCard();
        // Opening home asks the server for a pending order and offers it in a dialog.
        Robolectric.setupActivity(MainActivity.class);
        AppTestSupport.awaitAnswer();
        android.app.Dialog oAsk = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(oAsk.isShowing());
        // Cancel tells the server to drop the order, so the next lookup finds none.
        oAsk.findViewById(R.id.cancel_btn).performClick();
        AppTestSupport.awaitAnswer();
        assertFalse(oAsk.isShowing());
        assertEquals(null, pendingOrderAtServer());
    }

    @Test
    public void continuingThePendingOrderShowsItLockedAndPaysItAsStored() throws Exception {
        orderFromTheCard();
        // Read before continuing, to compare with what the payment screen receives.
        models.PendingOrderDataModel oStored = pendingOrderAtServer();
        MainActivity oMain = Robolectric.setupActivity(MainActivity.class);
        AppTestSupport.awaitAnswer();
        // Ok continues the order on the card screen.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();

        CardFlipActivity oCard = AppTestSupport.follow(oMain, CardFlipActivity.class);
        assertEquals("Ana Petrova", text(oCard, R.id.enter_card_holder_name));
        assertEquals("Happy birthday", text(oCard, R.id.enter_wishes));
        assertTrue(((android.widget.RadioButton) oCard.findViewById(R.id.white_color)).isChecked());
        assertEquals("BGN", ((Spinner) oCard.findViewById(R.id.currency_spiner)).getSelectedItem());
        // The stored value, formatted with two decimals, is locked together with the currency.
        assertEquals("50.00", text(oCard, R.id.value_edb));
        assertFalse(oCard.findViewById(R.id.value_edb).isEnabled());
        assertFalse(oCard.findViewById(R.id.currency_spiner).isEnabled());
        // The picture comes from the order's image_link.
        AppTestSupport.await(() -> oCard.findViewById(R.id.loading_stuff).getVisibility() == android.view.View.GONE);
        assertNotNull(oCard.findViewById(R.id.card_front_image).getBackground());

        // Next fetches the back's data from the order, hence the wait.
        oCard.findViewById(R.id.next_btn).performClick();
        AppTestSupport.awaitAnswer();
        assertEquals("359", text(oCard, R.id.country_code_edb));
        assertEquals("887654321", text(oCard, R.id.mobile_phone_edb));
        assertEquals("Sofia", text(oCard, R.id.city_edb));
        // The country is locked too.
        assertFalse(oCard.findViewById(R.id.country_btn).isEnabled());

        // Pay now goes straight to payment details with the stored order's values and creates no
        // new order, as the unchanged order id shows.
        oCard.findViewById(R.id.pay_now_btn).performClick();
        Intent oPay = shadowOf(oCard).getNextStartedActivity();
        assertEquals(PayDetailsActivity.class.getName(), oPay.getComponent().getClassName());
        assertEquals(oStored.getmOrderId(), oPay.getStringExtra("order_id"));
        assertEquals(oStored.getmIssuingFeeAmount(), oPay.getStringExtra("issuing_fee_amount"));
        assertEquals(oStored.getmDelveryFeeAmount(), oPay.getStringExtra("delivery_fee_amount"));
        assertEquals(oStored.getmDeliveryDays(), oPay.getStringExtra("delivery_days"));
        assertEquals(oStored.getmOrderId(), pendingOrderAtServer().getmOrderId());
    }

    private PayDetailsActivity payDetails() throws Exception {
        return AppTestSupport.follow(orderFromTheCard(), PayDetailsActivity.class);
    }

    @Test
    public void paymentDetailsShowTheTotalAndAskForTheTermsFirst() throws Exception {
        PayDetailsActivity oPay = payDetails();
        // 56.50 = 50.00 + 3.50 + 3.00.
        assertEquals("56.50 BGN", text(oPay, R.id.amount_txt));
        assertEquals("3.50 BGN", text(oPay, R.id.issuing_fee_amount_txt));
        assertEquals("3.00 BGN", text(oPay, R.id.delivery_fee_amount_txt));
        assertEquals("50.00 BGN", text(oPay, R.id.card_value_txt));
        // The order id is shown with padding, hence the trim.
        assertEquals(oPay.getIntent().getStringExtra("order_id"), text(oPay, R.id.order_txt).trim());

        oPay.findViewById(R.id.pay_btn).performClick();
        // Paying without the terms box checked is refused.
        assertEquals(oPay.getString(R.string.please_mark), AppTestSupport.alertText());

        oPay.findViewById(R.id.agreements_btn).performClick();
        Intent oTerms = shadowOf(oPay).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), oTerms.getComponent().getClassName());
        // Extra "72" carries the terms page address.
        assertTrue(oTerms.getStringExtra("72").contains("tag:page_ala"));

        android.widget.RadioButton oCardRadio = (android.widget.RadioButton) oPay.findViewById(R.id.credit_debit_card_payment_radio);
        // The two payment radios exclude each other.
        oPay.findViewById(R.id.ipay_wallet_payment_radio).performClick();
        assertFalse(oCardRadio.isChecked());
        oCardRadio.performClick();
        assertFalse(((android.widget.RadioButton) oPay.findViewById(R.id.ipay_wallet_payment_radio)).isChecked());

        oPay.findViewById(R.id.accept_chb).performClick();
        oPay.findViewById(R.id.pay_btn).performClick();
        AppTestSupport.awaitAnswer();
        Intent oMake = shadowOf(oPay).getNextStartedActivity();
        assertEquals(MakePaymentActivity.class.getName(), oMake.getComponent().getClassName());
        // "1" marks card payment; the wallet test expects "2".
        assertEquals("1", oMake.getStringExtra("payment_way"));
        models.IPGDataModel oIpg = oMake.getParcelableExtra("ipg_data");
        // The gateway data carries the same total.
        assertEquals("56.50", oIpg.getStrAmount());
        assertEquals(oPay.getIntent().getStringExtra("order_id"), oIpg.getStrOrderID());
    }

    /** Records the form that MakePaymentActivity posts, which Robolectric's WebView drops. */
    @Implements(android.webkit.WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        /**
         * The last URL posted, and the body decoded as text in the platform charset.
         */
        String mPostedUrl;
        String mPostedForm;

        @Implementation
        protected void postUrl(String strUrl, byte[] oPostData) {
            mPostedUrl = strUrl;
            mPostedForm = new String(oPostData);
        }
    }

    /**
     * Kept by payBy so that a test can hand the payment screen's result back to it.
     */
    private PayDetailsActivity mPayDetails;

    /** Pays by the given way from the payment details and returns the payment screen. */
    private MakePaymentActivity payBy(int nRadioId) throws Exception {
        // Takes the order through to payment details, chooses the payment way, accepts the terms
        // and pays.
        PayDetailsActivity oPay = mPayDetails = payDetails();
        oPay.findViewById(nRadioId).performClick();
        oPay.findViewById(R.id.accept_chb).performClick();
        oPay.findViewById(R.id.pay_btn).performClick();
        AppTestSupport.awaitAnswer();
        return AppTestSupport.follow(oPay, MakePaymentActivity.class);
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void cardPaymentPostsTheGatewayFormAndLeadsHomeOnSuccess() throws Exception {
        MakePaymentActivity oMake = payBy(R.id.credit_debit_card_payment_radio);
        android.webkit.WebView oWeb = (android.webkit.WebView) oMake.findViewById(R.id.payment_web_view);
        RecordingWebView oRecorded = Shadow.extract(oWeb);
        models.IPGDataModel oIpg = oMake.getIntent().getParcelableExtra("ipg_data");
        // The card way posts to the IPG link.
        assertEquals(models.ServiceDeclarations.PRODUCTION_IPG_LINK, oRecorded.mPostedUrl);
        assertTrue(oRecorded.mPostedForm.startsWith("IPGmethod=IPGPurchase&"));
        assertTrue(oRecorded.mPostedForm.contains("&Amount=56.50&Currency=BGN&"));
        // URL-encoding turns '+' into %2B and '@' into %40.
        assertTrue(oRecorded.mPostedForm.contains("&Email=ana%2Bgifts%40mail.example&"));
        // The signature comes last and is URL-encoded as well.
        assertTrue(oRecorded.mPostedForm.endsWith("&Signature=" + URLEncoder.encode(oIpg.getStrSignature(), "UTF-8")));

        android.view.View oNext = oMake.findViewById(R.id.pay_next);
        // The continue button stays hidden until the success page loads.
        assertEquals(android.view.View.GONE, oNext.getVisibility());
        // Reporting a finished load of the success link reveals the continue button.
        shadowOf(oWeb).getWebViewClient().onPageFinished(oWeb, models.ServiceDeclarations.PRODUCTION_IPG_SUCC_LINK);
        assertEquals(android.view.View.VISIBLE, oNext.getVisibility());
        oNext.performClick();
        Intent oHome = shadowOf(oMake).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), oHome.getComponent().getClassName());
        // CLEAR_TOP returns to the existing home screen instead of stacking a new one.
        assertTrue((oHome.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        oMake.onBackPressed();
        // Back from the payment screen returns RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(oMake).getResultCode());
        shadowOf(mPayDetails).receiveResult(oMake.getIntent(), shadowOf(oMake).getResultCode(), null);
        // Payment details close when they receive that result.
        assertTrue(mPayDetails.isFinishing());
    }

    @Test
    @Config(shadows = RecordingWebView.class)
    public void walletPaymentPostsTheCheckoutFormWithEncodedValues() throws Exception {
        MakePaymentActivity oMake = payBy(R.id.ipay_wallet_payment_radio);
        // "2" marks wallet payment.
        assertEquals("2", oMake.getIntent().getStringExtra("payment_way"));
        RecordingWebView oRecorded = Shadow.extract(oMake.findViewById(R.id.payment_web_view));
        assertEquals(models.ServiceDeclarations.PRODUCTION_IPC_LINK, oRecorded.mPostedUrl);
        assertTrue(oRecorded.mPostedForm.startsWith("IPCmethod=IPCPurchase&"));
        // The leading '+' of the stored phone is sent as %2B.
        assertTrue(oRecorded.mPostedForm.contains("&CustomerPhone=%2B359887654321&"));
        assertTrue(oRecorded.mPostedForm.contains("&URL_OK=" + URLEncoder.encode(models.ServiceDeclarations.PRODUCTION_IPC_SUCC_LINK, "UTF-8") + "&"));
        // URLEncoder turns spaces into '+' and '&' into %26, so the address cannot split the form
        // into extra fields.
        assertTrue(oRecorded.mPostedForm.contains("&CustomerAddress=Vitosha+Blvd+1+%26+3&"));
    }
}
