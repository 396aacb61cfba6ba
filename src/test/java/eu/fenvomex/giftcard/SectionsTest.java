/*
 * Drives MainActivity's drawer sections with a registered account: balance lookup and its
 * recreation, card activation by SMS, the about, contacts, fees and buy screens, and Back. setUp
 * starts AppServerStub, registers the BuyTest mail and phone through
 * AppTestSupport.registerAccount, builds MainActivity and waits out its start-up request. choose
 * taps a drawer row and idles the main looper, so the transaction is committed before shown and
 * title read the container and action bar. checkBalance fills two fields and clicks, then awaits
 * the answer and idles again, so the result fragment is in place.
 */
package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

import appserver.AppServerStub;

/** Jobs 13 to 19: balance, activation, the information screens and Back, from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class SectionsTest {

    private AppServerStub mServer;
    /**
     * Replaced by the recreation test, so the helpers always act on the current activity.
     */
    private MainActivity mMain;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startServer();
        Context oContext = RuntimeEnvironment.getApplication();
        AppTestSupport.registerAccount(mServer, oContext, BuyTest.MAIL, BuyTest.PHONE, "Bulgaria", "1", "359");
        mMain = Robolectric.setupActivity(MainActivity.class);
        // MainActivity sends a request as it starts. Waiting here keeps that answer from arriving
        // in the middle of a test.
        AppTestSupport.awaitAnswer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private void choose(int nSection) {
        ((ListView) mMain.findViewById(R.id.navigation_drawer)).performItemClick(null, nSection, nSection);
        ShadowLooper.idleMainLooper();
    }

    private Fragment shown() {
        return mMain.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private String title() {
        return mMain.getSupportActionBar().getTitle().toString();
    }

    private void checkBalance(String strPan, String strPhone) throws InterruptedException {
        ((EditText) mMain.findViewById(R.id.last_6_digits)).setText(strPan);
        ((EditText) mMain.findViewById(R.id.mobile_number)).setText(strPhone);
        mMain.findViewById(R.id.check_bal_button).performClick();
        AppTestSupport.awaitAnswer();
        // The answer triggers a fragment change, and this idle lets it commit before shown is
        // called.
        ShadowLooper.idleMainLooper();
    }

    private static String text(Fragment oFragment, int nId) {
        return ((TextView) oFragment.getView().findViewById(nId)).getText().toString();
    }

    @Test
    public void balanceShowsTheCardAndBackReturnsToTheBalanceScreen() throws Exception {
        choose(2);
        checkBalance("123456", "+359888000111");

        BalanceDataFragment oData = (BalanceDataFragment) shown();
        // Only the last six digits show, grouped in fours with the rest masked. The card is looked
        // up by the "123456" typed in.
        assertEquals("**** **** **12 3456", text(oData, R.id.giftcard_num));
        // Amounts show two decimals followed by the currency.
        assertEquals("84.20 BGN", text(oData, R.id.balance));
        assertEquals("100.00 BGN", text(oData, R.id.stored_value));
        assertEquals("1.80 BGN", text(oData, R.id.acc_fees_and_comis_edb));
        assertEquals("2026-01-15", text(oData, R.id.activation_date));
        assertEquals("2028-01-31", text(oData, R.id.expiry_date));
        assertEquals("2026-07-15", text(oData, R.id.end_of_gratis_date_edb));
        // The data screen keeps the balance section's title.
        assertEquals(mMain.getString(R.string.check_balance), title());

        // Back from the data screen returns to the entry form, not to home.
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof BalanceFragment);
    }

    @Test
    public void balanceScreensComeBackWhenTheSystemRecreatesThem() throws Exception {
        // A controller is used instead of setupActivity, so the same activity can later be
        // recreated, paused, saved and stopped.
        ActivityController<MainActivity> oController = Robolectric.buildActivity(MainActivity.class).setup();
        mMain = oController.get();
        AppTestSupport.awaitAnswer();
        choose(2);
        // The activity is rebuilt while the balance section is shown. Picking it again and
        // checking must still work.
        mMain = oController.recreate().get();
        AppTestSupport.awaitAnswer();
        choose(2);
        checkBalance("123456", "+359888000111");

        // The process dies in the background: the card data that was kept in memory is gone.
        Bundle oState = new Bundle();
        // The state is saved the way the system saves it before the process is killed.
        oController.pause().saveInstanceState(oState).stop();
        // m_strPan is cleared through reflection with a null receiver, which only works on a
        // static field. This mimics the in-memory card being lost while the Bundle survives.
        // Rebuilding from oState must then show StartFragment rather than a data screen with no
        // card.
        Field oPan = BalanceDataFragment.class.getDeclaredField("m_strPan");
        oPan.setAccessible(true);
        oPan.set(null, null);
        mMain = Robolectric.buildActivity(MainActivity.class).setup(oState).get();
        AppTestSupport.awaitAnswer();
        assertTrue(shown() instanceof StartFragment);
    }

    @Test
    public void balanceAlertsOnEmptyFieldsUnknownCardsAndBadNumbers() throws Exception {
        choose(2);
        // An empty card field, an unknown card and a four-digit card each give their own alert,
        // and the form stays shown throughout.
        checkBalance("", "+359888000111");
        assertEquals(mMain.getString(R.string.pls_fill_obligatory_field), AppTestSupport.alertText());
        checkBalance("999999", "+359888000111");
        assertEquals(mMain.getString(R.string.no_reg_card_found), AppTestSupport.alertText());
        checkBalance("4321", "+359888000111");
        assertEquals(mMain.getString(R.string.inv_param), AppTestSupport.alertText());
        assertTrue(shown() instanceof BalanceFragment);
    }

    @Test
    public void activationSendsPanAndPinBySmsToTheChosenNumber() throws Exception {
        choose(3);
        ActivateCardActivity oActivate = AppTestSupport.follow(mMain, ActivateCardActivity.class);
        Spinner oNumbers = (Spinner) oActivate.findViewById(R.id.phone_number_for_sms);
        // Five numbers are listed with the first one preselected. Drop-down row 1 carries the germ
        // flag drawable.
        assertEquals(5, oNumbers.getAdapter().getCount());
        assertEquals("+359000000001", oNumbers.getSelectedItem());
        ImageView oFlag = (ImageView) oNumbers.getAdapter().getDropDownView(1, null, oNumbers).findViewById(R.id.image_holder);
        assertEquals(R.drawable.germ, shadowOf(oFlag.getDrawable()).getCreatedFromResId());

        ((EditText) oActivate.findViewById(R.id.pan_num)).setText("5100000000123456");
        oActivate.findViewById(R.id.activate_card).performClick();
        assertEquals(oActivate.getString(R.string.pls_fill_obligatory_field), AppTestSupport.alertText());
        // With the PIN still empty, the click only alerts, and no SMS has been sent.
        assertEquals(null, shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());

        ((EditText) oActivate.findViewById(R.id.pin_num)).setText("4321");
        // Index 3 is a different number. The SMS goes there, and its body is the PAN and PIN
        // joined by one space.
        oNumbers.setSelection(3);
        oActivate.findViewById(R.id.activate_card).performClick();
        ShadowSmsManager.TextSmsParams oSms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+400000000001", oSms.getDestinationAddress());
        assertEquals("5100000000123456 4321", oSms.getText());
        assertEquals(oActivate.getString(R.string.your_mail_send_succ), AppTestSupport.alertText());
    }

    @Test
    public void aboutButtonsOpenTheirTermsPagesAndTermsShowsThem() throws Exception {
        choose(4);
        assertEquals(mMain.getString(R.string.about), title());
        // Three parallel arrays: at each index a button, the page-tag ending its URL must have,
        // and the title it must pass.
        int[] oButtons = {R.id.gen_terms_and_cond_btn, R.id.app_agreement_btn, R.id.about_agreement_btn};
        String[] oPages = {"tag:page_gtc", "tag:page_ala", "tag:page_about"};
        int[] oTitles = {R.string.gtc_tersm, R.string.app_agrr_terms, R.string.about_terms};
        Intent oTerms = null;
        for (int i = 0; i < 3; i++) {
            mMain.findViewById(oButtons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each pass sees only its own
            // button's launch. After the loop, oTerms is the last button's intent.
            oTerms = shadowOf(mMain).getNextStartedActivity();
            assertEquals(TermsActivity.class.getName(), oTerms.getComponent().getClassName());
            assertTrue(oTerms.getStringExtra("72").endsWith("/en/mobile/getHtml/section:mobile_strings/" + oPages[i]));
            assertEquals(mMain.getString(oTitles[i]), oTerms.getStringExtra("73"));
        }

        // TermsActivity built from that last intent shows the passed title and loads the URL from
        // the same extra.
        TermsActivity oShown = Robolectric.buildActivity(TermsActivity.class, oTerms).setup().get();
        assertEquals(mMain.getString(R.string.about_terms), ((TextView) oShown.findViewById(R.id.terms_title)).getText().toString());
        WebView oWeb = (WebView) oShown.findViewById(R.id.terms_web_view);
        assertEquals(oTerms.getStringExtra("72"), shadowOf(oWeb).getLastLoadedUrl());
        // The client returns true and loads the link into the same view, so pages opened from the
        // terms stay in the app.
        assertTrue(shadowOf(oWeb).getWebViewClient().shouldOverrideUrlLoading(oWeb, "http://example.com/next"));
        assertEquals("http://example.com/next", shadowOf(oWeb).getLastLoadedUrl());
    }

    @Test
    public void contactsShowUnderTheirTitle() {
        choose(5);
        assertTrue(shown() instanceof ContactsFragment);
        assertEquals(mMain.getString(R.string.contacts), title());
        // The fragment's root view is itself the TextView holding the contacts text.
        assertEquals(mMain.getString(R.string.contacts_text), ((TextView) shown().getView()).getText().toString());
    }

    @Test
    public void feesLoadTheBulgarianPageForABulgarianLocaleAndKeepLinksInside() {
        // The default locale is process-wide, so it is saved here and put back in finally for
        // other tests.
        Locale oBefore = Locale.getDefault();
        try {
            Locale.setDefault(new Locale("bg", "BG"));
            choose(6);
            assertEquals(mMain.getString(R.string.fees), title());
            WebView oWeb = (WebView) mMain.findViewById(R.id.fees_tbl_web_view);
            // With a Bulgarian locale the page is loaded over https from the bg portal path, and
            // links are again kept in the view.
            assertTrue(shadowOf(oWeb).getLastLoadedUrl().startsWith("https://"));
            assertTrue(shadowOf(oWeb).getLastLoadedUrl().contains("/portal2013/bg/"));
            assertTrue(shadowOf(oWeb).getWebViewClient().shouldOverrideUrlLoading(oWeb, "http://example.com/fees2"));
            assertEquals("http://example.com/fees2", shadowOf(oWeb).getLastLoadedUrl());

            Locale.setDefault(Locale.ENGLISH);
            // Going home and choosing fees again rebuilds the screen, which then uses the English
            // path.
            choose(0);
            choose(6);
            assertTrue(shadowOf((WebView) mMain.findViewById(R.id.fees_tbl_web_view)).getLastLoadedUrl().contains("/portal2013/en/"));
        } finally {
            Locale.setDefault(oBefore);
        }
    }

    @Test
    public void theBuyScreensGuidelinesLinkOpensTheGuidelinesPage() {
        choose(1);
        mMain.findViewById(R.id.guidelines_link).performClick();
        // The guidelines page uses the same portal path form as the terms pages, under its own
        // tag.
        GuidelinesActivity oGuidelines = AppTestSupport.follow(mMain, GuidelinesActivity.class);
        assertTrue(shadowOf((WebView) oGuidelines.findViewById(R.id.guidelines_web)).getLastLoadedUrl()
                .endsWith("/portal2013/en/mobile/getHtml/section:mobile_strings/tag:page_imageG_iOS"));
    }

    @Test
    public void backGoesFromASectionHomeAndFromHomeOut() {
        choose(4);
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(shown() instanceof StartFragment);
        assertEquals(mMain.getString(R.string.home), title());
        assertTrue(!mMain.isFinishing());

        // The first Back goes home without finishing. A second Back from home finishes the
        // activity.
        mMain.onBackPressed();
        assertTrue(mMain.isFinishing());
    }
}
