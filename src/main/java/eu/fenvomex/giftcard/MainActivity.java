/*
 * Drives the main screen: drawer selections either swap a fragment into one container or launch a
 * separate activity, and Back steps the user toward the home screen before leaving.
 * onNavigationDrawerItemSelected stores the chosen position in mCurrentFragment. Unless the stored
 * account mail is still "unknown", it then replaces the container content. onSectionAttached also
 * updates mCurrentFragment and sets the action bar title. onBackPressed branches on
 * mCurrentFragment, so both methods must keep it current.
 */
package eu.fenvomex.giftcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import models.ServiceDeclarations;

/**
 * Hosts the drawer screens in R.id.container. Positions 0 to 6 map to fragments, except 3, which
 * opens the card activation screen, and 7 opens the tutorial. Position 8 is only ever reported
 * through onSectionAttached, and Back from it returns to position 2.
 */
public class MainActivity extends ActionBarActivity
        implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Fragment managing the behaviors, interactions and presentation of the navigation drawer.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;

    /**
     * Used to store the last screen title.
     */
    private CharSequence mTitle;

    /**
     * Fetched again from getSupportFragmentManager on every drawer selection, not once in
     * onCreate.
     */
    private FragmentManager mFragmentManager;

    /**
     * Built once with the activity and reused each time home is chosen; every other screen gets a
     * new fragment instance per selection.
     */
    private StartFragment mStartFr = StartFragment.newInstance(ServiceDeclarations.START_FRAGMENT);

    /**
     * Starts at the home position, so before any selection or report, Back falls through to the
     * default behaviour.
     */
    private int mCurrentFragment = ServiceDeclarations.START_FRAGMENT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mNavigationDrawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // Stored as the starting title; onSectionAttached re-shows it for any number it does not
        // list.
        mTitle = getTitle();

        // Set up the drawer.
        mNavigationDrawerFragment.setUp(
                R.id.navigation_drawer,
                (DrawerLayout) findViewById(R.id.drawer_layout));

        // The action bar title is orange and bold through the theme's title style.

        getSupportActionBar().setIcon(R.drawable.transparent_shape);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The first title shown is the buy string regardless of mTitle, until a section reports
        // through onSectionAttached.
        getSupportActionBar().setTitle(getString(R.string.buy));
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        mFragmentManager = getSupportFragmentManager();

        // Set before the account check, so even a selection that gets redirected to setup counts
        // as the current screen for onBackPressed.
        mCurrentFragment = position;

        // Account data is read under the "giftcard" name on every selection. While its mail is
        // "unknown", every position except home is sent to setup and marks the account as first
        // use, including the activation and tutorial entries.
        StoreAccountInfo oAccount = new StoreAccountInfo(this, "giftcard");

        // If the account info is not stored and the user does not open the home screen
        // send him to the setup activity
        if(oAccount.getMail().equalsIgnoreCase("unknown") && position != ServiceDeclarations.START_FRAGMENT) {
            oAccount.setIsFirstUse(true);
            Intent oIntent = new Intent();
            oIntent.setClass(MainActivity.this,GiftCardSetupOneActivity.class);
            startActivity(oIntent);
        }
        else if(position == ServiceDeclarations.START_FRAGMENT) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, mStartFr).commit();
        }
        else if (position == ServiceDeclarations.PERSONALIZE_FRAGMENT) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, PersonalizeFragment.newInstance(ServiceDeclarations.PERSONALIZE_FRAGMENT)).commit();
        }
        else if(position == ServiceDeclarations.CHECK_BALANCE_FRAGMENT) {
            // BalanceFragment is the only screen here that is handed the activity itself.
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, BalanceFragment.newInstance(ServiceDeclarations.CHECK_BALANCE_FRAGMENT,this)).commit();
        }
        else if (position == ServiceDeclarations.ACTIVATION_FRAGMENT) {
            // Activation runs as its own activity, so the container keeps the fragment it showed
            // before.
            Intent oIntent = new Intent();
            oIntent.setClass(MainActivity.this,ActivateCardActivity.class);
            startActivity(oIntent);
        }
        else if (position == ServiceDeclarations.ABOUT_FRAGMENT) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, AboutFragment.newInstance(ServiceDeclarations.ABOUT_FRAGMENT)).commit();
        }
        else if (position == ServiceDeclarations.CONTACTS_FRAGMENT) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, ContactsFragment.newInstance(ServiceDeclarations.CONTACTS_FRAGMENT)).commit();
        }
        else if (position == ServiceDeclarations.FEES_FRAGMENT) {
            mFragmentManager.beginTransaction()
                    .replace(R.id.container, FeesFragment.newInstance(ServiceDeclarations.FEES_FRAGMENT)).commit();
        }
        else if(position==ServiceDeclarations.TUTORIAL_ACTIVITY){

            Intent oIntent = new Intent();
            // When opened from the drawer, the tutorial is flagged as not being the first showing.
            oIntent.putExtra("IsFirstTutorialShow",false);
            oIntent.setClass(MainActivity.this,TutorialActivity.class);
            startActivity(oIntent);

        }
    }

    /**
     * Syncs mCurrentFragment and the title with the reported section. The balance-data section
     * reuses the check-balance title, and an unlisted number leaves mTitle as it was.
     */
    public void onSectionAttached(int number) {
        mCurrentFragment = number;
        switch (number) {
            case ServiceDeclarations.START_FRAGMENT:
                mTitle = getString(R.string.home);
                break;
            case ServiceDeclarations.PERSONALIZE_FRAGMENT:
                mTitle = getString(R.string.buy);
                break;
            case ServiceDeclarations.CHECK_BALANCE_FRAGMENT:
                mTitle = getString(R.string.check_balance);
                break;
            case ServiceDeclarations.ACTIVATION_FRAGMENT:
                mTitle = getString(R.string.activation);
                break;
            case ServiceDeclarations.ABOUT_FRAGMENT:
                mTitle = getString(R.string.about);
                break;
            case ServiceDeclarations.CONTACTS_FRAGMENT:
                mTitle = getString(R.string.contacts);
                break;
            case ServiceDeclarations.FEES_FRAGMENT:
                mTitle = getString(R.string.fees);
                break;
            case ServiceDeclarations.BALANCE_DATA_FRAGMENT:
                mTitle=getString(R.string.check_balance);
                break;
        }

        getSupportActionBar().setTitle(mTitle);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bResult = super.onOptionsItemSelected(item);

        return bResult;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Send us to the balance page.
        if(mCurrentFragment==ServiceDeclarations.BALANCE_DATA_FRAGMENT){
            // Example: Back from balance data reopens check balance, Back there reopens home, and
            // Back on home runs the default behaviour. Each hop goes through
            // onNavigationDrawerItemSelected, so the account check applies again.
            onNavigationDrawerItemSelected(ServiceDeclarations.CHECK_BALANCE_FRAGMENT);
        }
        // Send us to the first screen - Home
        else if(mCurrentFragment!=ServiceDeclarations.START_FRAGMENT){
            onNavigationDrawerItemSelected(ServiceDeclarations.START_FRAGMENT);
        }
        // Close the application
        else if(mCurrentFragment==ServiceDeclarations.START_FRAGMENT){
            super.onBackPressed();
        }else{
            System.gc();
        }
    }


}
