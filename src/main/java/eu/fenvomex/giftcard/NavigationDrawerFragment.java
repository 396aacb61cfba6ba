/*
 * Builds the drawer's section list itself and forwards every choice to the hosting activity,
 * including an initial one when the fragment is created. The host must call setUp after the
 * fragment's view exists, so that taps close the drawer and the action-bar toggle works. Before
 * setUp, taps still report their position but leave the drawer as it is.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import models.ServiceDeclarations;

/**
 * The drawer's list of sections. A tap closes the drawer and reports the section's position to
 * the host, which must implement NavigationDrawerCallbacks. Home (0) is reported when the
 * fragment starts.
 */
public class NavigationDrawerFragment extends Fragment {

    /**
     * Implemented by the activity that hosts the drawer.
     */
    public interface NavigationDrawerCallbacks {
        void onNavigationDrawerItemSelected(int position);
    }

    /**
     * Set in onAttach, which runs before onCreate and before any tap, so the calls below always
     * find it set.
     */
    private NavigationDrawerCallbacks mCallbacks;
    private ActionBarDrawerToggle mDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private View mFragmentContainerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException when the host does not implement
        // NavigationDrawerCallbacks.
        mCallbacks = (NavigationDrawerCallbacks) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The host is asked to show the start section as soon as the fragment is created, before
        // any view exists, so no tap is needed for the first screen.
        mCallbacks.onNavigationDrawerItemSelected(ServiceDeclarations.START_FRAGMENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list is built in code with a white background rather than from a layout, and a row's
        // position is the value passed to the host.
        ListView oDrawerList = new ListView(getActivity());
        oDrawerList.setBackgroundColor(0xFFFFFFFF);
        // Positions follow MainActivity.onNavigationDrawerItemSelected.
        oDrawerList.setAdapter(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_activated_1, new String[]{
                getString(R.string.home),
                getString(R.string.buy),
                getString(R.string.check_balance),
                getString(R.string.activation),
                getString(R.string.about),
                getString(R.string.contacts),
                getString(R.string.fees),
                getString(R.string.tutorial)}));
        oDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // mDrawerLayout stays null until setUp runs, hence the check.
                if (mDrawerLayout != null) {
                    // The drawer closes first, and only then does the host learn the position.
                    mDrawerLayout.closeDrawer(mFragmentContainerView);
                }
                mCallbacks.onNavigationDrawerItemSelected(position);
            }
        });
        return oDrawerList;
    }

    /**
     * Joins the drawer to the action bar's home button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        // syncState is posted so that it runs after the drawer layout has restored its open or
        // closed state, which keeps the indicator in step.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle gets the first chance at the home button; mDrawerToggle exists only once
        // setUp has run.
        return mDrawerToggle.onOptionsItemSelected(item) || super.onOptionsItemSelected(item);
    }
}
