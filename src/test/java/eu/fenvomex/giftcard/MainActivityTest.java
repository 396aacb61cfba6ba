/*
 * Robolectric tests of MainActivity's start state: the drawer's rows, the home fragment and title,
 * the drawer toggle, and a drawer pick once an account mail is stored. Each test builds a fresh
 * activity after the @Before step has repointed the server address, so no test reaches a real
 * service.
 */
package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.ListView;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import models.ServiceDeclarations;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void pointAtLoopback() {
        // Nothing listens there: the home screen's pending-order request fails quietly.
        ServiceDeclarations.PRODUCTION_SERVER_ADDRESS = "http://127.0.0.1:9/request";
    }

    @Test
    public void startsOnHomeWithTheDrawersEightSections() {
        MainActivity oActivity = Robolectric.setupActivity(MainActivity.class);

        ListView oDrawer = (ListView) oActivity.findViewById(R.id.navigation_drawer);
        // Eight rows, and the last one at index 7 is "Tutorial". The items are compared as plain
        // strings, so the adapter holds the section titles themselves.
        assertEquals(8, oDrawer.getAdapter().getCount());
        assertEquals("Tutorial", oDrawer.getAdapter().getItem(7));

        Fragment oShown = oActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(oShown instanceof StartFragment);
        // The continue button must be visible on screen, not just present in the layout.
        assertTrue(oShown.getView().findViewById(R.id.continue_btn).isShown());
        assertEquals("Home", oActivity.getSupportActionBar().getTitle());

        // The home button is the drawer toggle's: it opens the drawer and closes it again.
        DrawerLayout oDrawerLayout = (DrawerLayout) oActivity.findViewById(R.id.drawer_layout);
        // clickMenuItem returns true only when the activity handled the item. A false here would
        // mean the toggle never received the home click.
        assertTrue(shadowOf(oActivity).clickMenuItem(android.R.id.home));
        settle(oDrawerLayout);
        assertTrue(oDrawerLayout.isDrawerOpen(GravityCompat.START));
        assertTrue(shadowOf(oActivity).clickMenuItem(android.R.id.home));
        settle(oDrawerLayout);
        assertFalse(oDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** Ends the drawer's slide, which a drawing pass would otherwise advance. */
    private static void settle(DrawerLayout oDrawerLayout) {
        // The one-second idle runs delayed main-thread work. computeScroll is called by hand
        // because no frame is drawn here, and the last idle runs whatever that step posts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        oDrawerLayout.computeScroll();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void withAnAccountADrawerPickShowsThatSection() {
        // A mail stored under "giftcard" before start-up is what lets a drawer pick open its
        // section. Without an account, RegistrationTest shows the pick leads to setup instead.
        new StoreAccountInfo(RuntimeEnvironment.getApplication(), "giftcard").setMail("ana@mail.example");
        MainActivity oActivity = Robolectric.setupActivity(MainActivity.class);

        ListView oDrawer = (ListView) oActivity.findViewById(R.id.navigation_drawer);
        oDrawer.performItemClick(null, 2, 2);
        // Lets the fragment transaction commit before the container and title are read.
        ShadowLooper.idleMainLooper();

        assertTrue(oActivity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BalanceFragment);
        assertEquals("Check balance", oActivity.getSupportActionBar().getTitle());
    }
}
