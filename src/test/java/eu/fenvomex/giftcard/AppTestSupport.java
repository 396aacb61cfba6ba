package eu.fenvomex.giftcard;

import android.app.Dialog;
import android.os.Environment;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import appserver.AppServerStub;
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
        ServiceDeclarations.PRODUCTION_SERVER_ADDRESS = oServer.address();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        return oServer;
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    static void await(BooleanSupplier oCondition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (oCondition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Waits until the request's loading dialog has closed, so its answer has been handled. */
    static void awaitAnswer() throws InterruptedException {
        await(() -> {
            Dialog oLatest = ShadowDialog.getLatestDialog();
            return oLatest == null || !oLatest.isShowing()
                    || oLatest.findViewById(R.id.alert_message) != null;
        });
    }
}
