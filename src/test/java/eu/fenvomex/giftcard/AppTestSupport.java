/*
 * Helpers the Robolectric tests share. startServer points the app's HTTP requests at a local stub
 * server, and registerAccount prepares an active account both there and on the device. await and
 * awaitAnswer drive the main looper while the app's background requests finish, and follow, type
 * and alertText move between screens and read what they show.
 */
package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServerStub;
import databaseConnection.HttpCommunication;
import elleVex.ParamsForRequests;
import models.ServiceDeclarations;

/**
 * What the tests share: the server stand-in on loopback, mounted external storage, and waiting for
 * the app's background requests.
 */
final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts the stand-in and points the app at it. */
    static AppServerStub startServer() throws IOException {
        AppServerStub oServer = new AppServerStub();
        // HttpCommunication reads this static address on every post, so all later requests go to
        // the stub.
        ServiceDeclarations.PRODUCTION_SERVER_ADDRESS = oServer.address();
        // Tests start with storage mounted; one test unmounts it afterwards to reach the app-files
        // path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return oServer;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void await(BooleanSupplier oCondition) throws InterruptedException {
        // 500 rounds with a 20 ms sleep make the ten seconds; each round first runs the tasks
        // posted to the main looper, where answers from background threads are handled.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (oCondition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until no request's loading dialog shows, so every answer has been handled. */
    static void awaitAnswer() throws InterruptedException {
        // A shown dialog whose content starts with a ProgressBar counts as a loading dialog, and
        // when none is showing, every pending answer has been handled.
        await(() -> ShadowDialog.getShownDialogs().stream().noneMatch(oDialog -> oDialog.isShowing()
                && ((ViewGroup) oDialog.findViewById(android.R.id.content)).getChildAt(0) instanceof ProgressBar));
    }

    /** Opens the activity that oFrom started last, as the system would. */
    static <T extends Activity> T follow(Activity oFrom, Class<T> oClass) {
        // getNextStartedActivity removes the intent from the queue, so each started activity can
        // be followed only once.
        Intent oIntent = shadowOf(oFrom).getNextStartedActivity();
        assertEquals(oClass.getName(), oIntent.getComponent().getClassName());
        // The activity is built from that very intent, so it sees the extras its caller put in.
        return Robolectric.buildActivity(oClass, oIntent).setup().get();
    }

    /** Types into a field of the screen, replacing what it held. */
    static void type(Activity oActivity, int nId, String strText) {
        ((EditText) oActivity.findViewById(nId)).setText(strText);
    }

    /** The text of the alert that CustomAlertDialog shows last. */
    static String alertText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alert_message)).getText().toString();
    }

    /** Registers and activates an account at the stand-in and stores it as setup step 2 does. */
    static void registerAccount(AppServerStub oServer, Context oContext, String strMail, String strPhone,
                                String strCountry, String strCountryId, String strPhoneCode) throws IOException {
        ParamsForRequests oParams = new ParamsForRequests();
        // Registration comes first, then activation with the code the stub issued; the answer
        // bodies are closed unread.
        HttpCommunication.httpPost(oParams.MakeRegistration(strCountryId, strMail, strPhone)).close();
        HttpCommunication.httpPost(oParams.SendActivationCode(strMail, strPhone, oServer.accessCode(strMail, strPhone))).close();
        // The account is then written to the same "giftcard" store the app reads, so the app
        // treats it as set up.
        StoreAccountInfo oAccount = new StoreAccountInfo(oContext, "giftcard");
        oAccount.setMail(strMail);
        oAccount.setPhoneNumber(strPhone);
        oAccount.setCountry(strCountry);
        oAccount.setCountryId(strCountryId);
        oAccount.setPhoneCode(strPhoneCode);
    }
}
