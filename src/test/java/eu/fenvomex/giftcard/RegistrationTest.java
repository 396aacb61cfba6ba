/*
 * Drives registration from MainActivity through GiftCardSetupOneActivity,
 * ListWithNationalitiesActivity and GiftCardSetupTwoActivity against AppServerStub. Two device
 * accounts are placed in the shadow AccountManager first. stepOneWithBulgaria opens step one from
 * the drawer and feeds it the country picker's result, and the setup tests build on it. Each
 * server request is awaited with AppTestSupport.awaitAnswer before the next assertion. Step two is
 * only reached after step one's confirmed request, and its final confirm returns to MainActivity
 * with the account kept in shared preferences.
 */
package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import appserver.AppServerStub;

/** Jobs 2 to 5: the account gate, both setup steps and the country list, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

    /**
     * Same value as the name of the mail-type account added in setUp. The server's access codes
     * are looked up by this mail together with the phone number.
     */
    private static final String MAIL = "ana@mail.example";

    private AppServerStub mServer;
    private Context mContext;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startServer();
        mContext = RuntimeEnvironment.getApplication();
        // The accounts have different types. Step one's mail field ends up holding the second
        // one's name, so the first account's name must not be picked.
        shadowOf(AccountManager.get(mContext)).addAccount(new Account("Ana", "com.example.chat"));
        shadowOf(AccountManager.get(mContext)).addAccount(new Account(MAIL, "com.example.mail"));
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void click(Activity oActivity, int nId) {
        oActivity.findViewById(nId).performClick();
    }

    /** Step 1 as a user fills it: the country picked in the list comes back as its result. */
    private GiftCardSetupOneActivity stepOneWithBulgaria(String strNumber) {
        MainActivity oMain = Robolectric.setupActivity(MainActivity.class);
        ((ListView) oMain.findViewById(R.id.navigation_drawer)).performItemClick(null, 1, 1);
        // With no stored account, drawer row 1 leads to step one, as the gate test also shows for
        // other rows.
        GiftCardSetupOneActivity oStepOne = AppTestSupport.follow(oMain, GiftCardSetupOneActivity.class);
        click(oStepOne, R.id.country_btn);
        // The country button starts the picker for a result. Instead of running that activity, the
        // test hands step one the result intent, with the same three extras the country-list test
        // reads back.
        Intent oPick = shadowOf(oStepOne).getNextStartedActivity();
        assertEquals(ListWithNationalitiesActivity.class.getName(), oPick.getComponent().getClassName());
        shadowOf(oStepOne).receiveResult(oPick, Activity.RESULT_OK, new Intent()
                .putExtra("country_name", "Bulgaria").putExtra("country_id", "1").putExtra("phone_code", "359"));
        AppTestSupport.type(oStepOne, R.id.number_edb, strNumber);
        return oStepOne;
    }

    private static void confirmNumber() {
        // Presses OK in the most recent dialog, the number confirmation that the continue button
        // opens, so it must follow that click.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
    }

    @Test
    public void withoutAnAccountEverySectionButHomeAndTheContinueButtonOpenSetup() {
        MainActivity oMain = Robolectric.setupActivity(MainActivity.class);
        ((ListView) oMain.findViewById(R.id.navigation_drawer)).performItemClick(null, 4, 4);
        AppTestSupport.follow(oMain, GiftCardSetupOneActivity.class);
        assertTrue(new StoreAccountInfo(mContext, "giftcard").getIsFirstUse());

        new StoreAccountInfo(mContext, "giftcard").setIsFirstUse(false);
        click(oMain, R.id.continue_btn);
        AppTestSupport.follow(oMain, GiftCardSetupOneActivity.class);
        assertTrue(new StoreAccountInfo(mContext, "giftcard").getIsFirstUse());
    }

    @Test
    public void stepOneRegistersThePhoneWithItsCodeAndOpensStepTwo() throws Exception {
        GiftCardSetupOneActivity oStepOne = stepOneWithBulgaria("888123456");
        assertEquals(MAIL, ((EditText) oStepOne.findViewById(R.id.mail_edb)).getText().toString());
        assertEquals("Bulgaria", ((TextView) oStepOne.findViewById(R.id.country_btn)).getText().toString());
        // The code from the picked result is shown with a leading plus, while the extras passed on
        // below keep it bare.
        assertEquals("+359", ((TextView) oStepOne.findViewById(R.id.country_code_num)).getText().toString());

        click(oStepOne, R.id.continue_setup_btn);
        Dialog oConfirm = ShadowDialog.getLatestDialog();
        // The dialog joins the code and the typed digits: "+" then "359" then "888123456" gives
        // "+359888123456".
        assertEquals("+359888123456", ((TextView) oConfirm.findViewById(R.id.phone_number_txt)).getText().toString());
        // Edit only closes the dialog and puts focus back in the number field. No request is sent.
        oConfirm.findViewById(R.id.edit_btn).performClick();
        assertFalse(oConfirm.isShowing());
        assertTrue(oStepOne.findViewById(R.id.number_edb).isFocused());

        click(oStepOne, R.id.continue_setup_btn);
        confirmNumber();
        // The request starts only after OK, so the wait must come after confirmNumber.
        AppTestSupport.awaitAnswer();

        // peekNextStartedActivity leaves the intent queued, so a later follow can still find it.
        Intent oNext = shadowOf(oStepOne).peekNextStartedActivity();
        assertEquals(GiftCardSetupTwoActivity.class.getName(), oNext.getComponent().getClassName());
        assertEquals(MAIL, oNext.getStringExtra("mail"));
        assertEquals("+359888123456", oNext.getStringExtra("phone"));
        assertEquals("359", oNext.getStringExtra("phone_code"));
        assertEquals("Bulgaria", oNext.getStringExtra("country"));
        assertEquals("1", oNext.getStringExtra("country_id"));
        // The server now holds an access code for this mail and number pair, which step two checks
        // against.
        assertTrue(mServer.accessCode(MAIL, "+359888123456") != null);
    }

    @Test
    public void stepOneAlertsOnEmptyFieldsAndOnDataTheServerRefuses() throws Exception {
        GiftCardSetupOneActivity oStepOne = stepOneWithBulgaria("");
        click(oStepOne, R.id.continue_setup_btn);
        // An empty number is refused on the device: the alert is read at once, without confirming
        // a dialog or awaiting a request.
        assertEquals(oStepOne.getString(R.string.pls_fill_obligatory_field), AppTestSupport.alertText());

        AppTestSupport.type(oStepOne, R.id.number_edb, "888123456");
        AppTestSupport.type(oStepOne, R.id.mail_edb, "not a mail");
        // A badly formed mail still reaches the confirm dialog and the server. The server's
        // refusal shows as the incorrect-data alert, and no step-two intent is queued.
        click(oStepOne, R.id.continue_setup_btn);
        confirmNumber();
        AppTestSupport.awaitAnswer();
        assertEquals(oStepOne.getString(R.string.incorect_data), AppTestSupport.alertText());
        assertEquals(null, shadowOf(oStepOne).getNextStartedActivity());
    }

    @Test
    public void countryListFillsFiltersAndReturnsThePickedCountry() throws Exception {
        ListWithNationalitiesActivity oList = Robolectric.setupActivity(ListWithNationalitiesActivity.class);
        ListView oRows = (ListView) oList.findViewById(R.id.elements_lst);
        // The rows arrive through an asynchronous request, so the test polls until the adapter is
        // set instead of reading it at once.
        AppTestSupport.await(() -> oRows.getAdapter() != null);
        assertEquals(6, oRows.getAdapter().getCount());

        AppTestSupport.type(oList, R.id.txt_for_search_edt, "ROM");
        // Each typed text filters the rows immediately, and clearing it restores all six.
        assertEquals(1, oRows.getAdapter().getCount());
        AppTestSupport.type(oList, R.id.txt_for_search_edt, "");
        assertEquals(6, oRows.getAdapter().getCount());

        // "an" is in Romania (index 1) and Germany (index 2): the second filtered row is Germany,
        // not Romania at index 1 of the full list.
        AppTestSupport.type(oList, R.id.txt_for_search_edt, "an");
        assertEquals(2, oRows.getAdapter().getCount());
        oRows.performItemClick(null, 1, 1);

        // A pick finishes the list with RESULT_OK and hands back name, id and phone code as
        // strings.
        assertTrue(oList.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(oList).getResultCode());
        Intent oResult = shadowOf(oList).getResultIntent();
        assertEquals("Germany", oResult.getStringExtra("country_name"));
        assertEquals("3", oResult.getStringExtra("country_id"));
        assertEquals("49", oResult.getStringExtra("phone_code"));
    }

    @Test
    public void stepTwoActivatesWithTheSmsCodeAndStoresTheAccountObscured() throws Exception {
        GiftCardSetupOneActivity oStepOne = stepOneWithBulgaria("888123456");
        click(oStepOne, R.id.continue_setup_btn);
        confirmNumber();
        AppTestSupport.awaitAnswer();
        GiftCardSetupTwoActivity oStepTwo = AppTestSupport.follow(oStepOne, GiftCardSetupTwoActivity.class);
        // The code issued by step one's request, read back from the server.
        String strFirstCode = mServer.accessCode(MAIL, "+359888123456");

        click(oStepTwo, R.id.new_sms_btn);
        AppTestSupport.awaitAnswer();
        String strNewCode = mServer.accessCode(MAIL, "+359888123456");
        // A new SMS may bring the same code. If it does, "x" is used as the wrong code; otherwise
        // the first code is, which checks that the older code is no longer accepted.
        String strWrongCode = strFirstCode.equals(strNewCode) ? "x" : strFirstCode;

        AppTestSupport.type(oStepTwo, R.id.access_code_edb, strWrongCode);
        click(oStepTwo, R.id.confirm_btn);
        AppTestSupport.awaitAnswer();
        // A wrong code gives this alert and leaves step two open for another try.
        assertEquals(oStepTwo.getString(R.string.wrong_access_code), AppTestSupport.alertText());

        AppTestSupport.type(oStepTwo, R.id.access_code_edb, strNewCode);
        click(oStepTwo, R.id.confirm_btn);
        AppTestSupport.awaitAnswer();
        // The right code returns to MainActivity. A new StoreAccountInfo then reads back all five
        // stored fields.
        AppTestSupport.follow(oStepTwo, MainActivity.class);

        StoreAccountInfo oAccount = new StoreAccountInfo(mContext, "giftcard");
        assertEquals(MAIL, oAccount.getMail());
        assertEquals("+359888123456", oAccount.getPhoneNumber());
        assertEquals("Bulgaria", oAccount.getCountry());
        assertEquals("359", oAccount.getPhoneCode());
        assertEquals("1", oAccount.getCountryId());
        // The raw AISS.xml preference file must hold none of these values as plain text, while the
        // getters above return them in clear. So they are changed on write and restored on read.
        String strRaw = new String(Files.readAllBytes(new File(mContext.getApplicationInfo().dataDir,
                "shared_prefs/AISS.xml").toPath()));
        for (String strClear : new String[]{MAIL, "888123456", "Bulgaria", "359"}) {
            assertFalse(strRaw.contains(strClear));
        }
    }
}
