package eu.fenvomex.giftcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.widget.ListView;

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
        assertEquals(8, oDrawer.getAdapter().getCount());
        assertEquals("Tutorial", oDrawer.getAdapter().getItem(7));

        Fragment oShown = oActivity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(oShown instanceof StartFragment);
        assertTrue(oShown.getView().findViewById(R.id.continue_btn).isShown());
        assertEquals("Home", oActivity.getSupportActionBar().getTitle());
    }

    @Test
    public void withAnAccountADrawerPickShowsThatSection() {
        new StoreAccountInfo(RuntimeEnvironment.getApplication(), "giftcard").setMail("ana@mail.example");
        MainActivity oActivity = Robolectric.setupActivity(MainActivity.class);

        ListView oDrawer = (ListView) oActivity.findViewById(R.id.navigation_drawer);
        oDrawer.performItemClick(null, 2, 2);
        ShadowLooper.idleMainLooper();

        assertTrue(oActivity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof BalanceFragment);
        assertEquals("Check balance", oActivity.getSupportActionBar().getTitle());
    }
}
