/*
 * Shows a fixed layout and, when attached, reports the section number it was created with to
 * MainActivity. The host must therefore be a MainActivity, and the fragment must come from
 * newInstance.
 */
package eu.fenvomex.giftcard;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Fragment showing the contacts text.
 */
public class ContactsFragment extends Fragment {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    /**
     * The system recreates fragments through this no-argument constructor and restores their
     * arguments, so the section number travels in the arguments bundle rather than in a field.
     */
    public ContactsFragment() {
    }

    /**
     * Returns a new instance of this fragment for
     * the given section number.
     */
    public static ContactsFragment newInstance(int sectionNumber) {
        ContactsFragment fragment = new ContactsFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contacts, container, false);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(
                getArguments().getInt(ARG_SECTION_NUMBER));
    }
}
