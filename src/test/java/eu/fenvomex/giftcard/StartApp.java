/*
 * Runs as a JUnit test under Robolectric with native graphics. It starts the local server first so
 * that MainActivity finds it at launch, and waits for an answer before it reads the screen. It
 * then walks the view tree to print the texts and draws the same window into a PNG. The finally
 * block stops the server even when a step throws.
 */
package eu.fenvomex.giftcard;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import appserver.AppServerStub;

/**
 * The start: launches MainActivity against the server stand-in, prints the texts on the screen
 * and saves the window as target/start.png. Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServerStub oServer = AppTestSupport.startServer();
        try {
            MainActivity oActivity = Robolectric.setupActivity(MainActivity.class);
            AppTestSupport.awaitAnswer();

            View oWindow = oActivity.getWindow().getDecorView();
            System.out.println("Screen of " + oActivity.getClass().getSimpleName() + ":");
            printTexts(oWindow);

            // createBitmap throws if the window's width or height is zero, so the window must
            // already be laid out.
            Bitmap oShot = Bitmap.createBitmap(oWindow.getWidth(), oWindow.getHeight(), Bitmap.Config.ARGB_8888);
            oWindow.draw(new Canvas(oShot));
            // The relative path is resolved against the working directory. The target folder must
            // already exist, or FileOutputStream throws FileNotFoundException.
            File oFile = new File("target/start.png");
            try (FileOutputStream oOut = new FileOutputStream(oFile)) {
                // PNG is lossless, so the quality value 100 has no effect here.
                oShot.compress(Bitmap.CompressFormat.PNG, 100, oOut);
            }
            System.out.println("Window saved as " + oFile.getAbsolutePath());
        } finally {
            oServer.stop();
        }
    }

    /**
     * Walks the tree depth first, so texts print in layout order, parents before children. Any
     * TextView subclass, such as a Button, counts as a text. isShown is false under a hidden
     * ancestor, so hidden branches print nothing even though the walk still visits them.
     */
    private static void printTexts(View oView) {
        if (oView.isShown() && oView instanceof TextView && ((TextView) oView).getText().length() > 0) {
            System.out.println("  " + ((TextView) oView).getText());
        }
        if (oView instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) oView).getChildCount(); i++) {
                printTexts(((ViewGroup) oView).getChildAt(i));
            }
        }
    }
}
