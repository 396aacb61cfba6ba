/*
 * Sends requests through AsyncHttpCommunication to a local AppServerStub and checks two things:
 * the parsed XMLAnswerParser, and the toasts shown for an error status, for no network and for a
 * server that never answers. setUp starts a fresh server for each test and tearDown stops it. The
 * answer callback stores the parser in an AtomicReference, which the test polls with
 * AppTestSupport.await because the request completes outside the test's own flow.
 */
package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServerStub;
import databaseConnection.AsyncHttpCommunication;
import databaseConnection.Dataset;
import elleVex.ParamsForRequests;
import elleVex.XMLAnswerParser;
import models.ServiceDeclarations;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private AppServerStub mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppTestSupport.startServer();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void countriesAnswerIsReadIntoItsDataset() throws Exception {
        Activity oActivity = Robolectric.setupActivity(Activity.class);
        AtomicReference<XMLAnswerParser> oAnswer = new AtomicReference<>();
        // oAnswer::set keeps whatever parser the callback is handed, so a non-null value marks the
        // request as finished.
        new AsyncHttpCommunication(oActivity, oAnswer::set).execute(new ParamsForRequests().GetNationalities());
        AppTestSupport.await(() -> oAnswer.get() != null);

        // Status 0 is the success case here; the next test expects 1. The dataset name carries the
        // same command number that getCommand returns.
        assertEquals(10010, oAnswer.get().getCommand());
        assertEquals(0, oAnswer.get().getStatus());
        Dataset oCountries = oAnswer.get().getDataSet("response10010");
        // Cells are read by column name and zero-based row. Row 0 is checked for both name and
        // code, row 1 only for its code.
        assertEquals("Bulgaria", oCountries.getItem("name", 0));
        assertEquals("359", oCountries.getItem("phone_code", 0));
        assertEquals("40", oCountries.getItem("phone_code", 1));
    }

    @Test
    public void anErrorStatusToastsItsMessage() throws Exception {
        Activity oActivity = Robolectric.setupActivity(Activity.class);
        AtomicReference<XMLAnswerParser> oAnswer = new AtomicReference<>();
        // The server answers this card and phone pair with status 1, and that is what triggers the
        // toast checked below.
        new AsyncHttpCommunication(oActivity, oAnswer::set).execute(new ParamsForRequests().CheckBalance("999999", "+359888000111"));
        AppTestSupport.await(() -> oAnswer.get() != null);

        assertEquals(1, oAnswer.get().getStatus());
        assertEquals(elleVex.StatusMessages.getMessage(323, 1), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineTheHomeScreenToastsNoInternetConnection() throws Exception {
        Context oContext = org.robolectric.RuntimeEnvironment.getApplication();
        // With no active network info, the home screen's start-up request ends in the no-internet
        // toast rather than in a server reply.
        shadowOf((ConnectivityManager) oContext.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.setupActivity(MainActivity.class);

        AppTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No internet connection.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nothingAnsweringToastsCommunicationError() throws Exception {
        // Stopping the server and pointing the address at a loopback port with no listener makes
        // the start-up request fail. That gives the communication-error toast, not the no-internet
        // one, since the network itself is reported as present.
        mServer.stop();
        ServiceDeclarations.PRODUCTION_SERVER_ADDRESS = "http://127.0.0.1:9/request";
        Robolectric.setupActivity(MainActivity.class);

        AppTestSupport.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Communication error.", ShadowToast.getTextOfLatestToast());
    }
}
