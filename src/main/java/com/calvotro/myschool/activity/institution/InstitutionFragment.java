/*
 * Shows five image views, one per layout ID in mImageViewId. Tapping one opens an
 * InstitutionListFragment on top of the current tab content. The tapped view's index, 0 to 4, goes
 * into the new fragment's arguments under ARG_INSTITUTION_TYPE.
 */
package com.calvotro.myschool.activity.institution;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseFragment;
import com.calvotro.myschool.activity.school.SchoolListFragment;

public class InstitutionFragment extends BaseFragment implements View.OnClickListener {

    private ImageView[] mImageViews = new ImageView[5];
    /**
     * Parallel to mImageViews; a view's position in this array becomes its tag and so the type
     * passed on.
     */
    private int[] mImageViewId = {R.id.institution_0_3_image,
                                    R.id.institution_3_6_image,
                                    R.id.institution_7_12_image,
                                    R.id.institution_13_15_image,
                                    R.id.institution_16_image};

    public static final String ARG_INSTITUTION_TYPE = "institution_type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_InstitutionFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_institution, container, false);
        for(int i = 0; i < mImageViews.length; i ++) {
            mImageViews[i] = (ImageView)view.findViewById(mImageViewId[i]);
            // The tag stores the array index, which onClick reads back; for example, the third
            // view is tagged 2.
            mImageViews[i].setTag(i);
            mImageViews[i].setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        // Unboxes the Integer tag set in onCreateView; a view without an int tag would fail this
        // cast.
        bundle.putInt(ARG_INSTITUTION_TYPE, (int)view.getTag());
        InstitutionListFragment institutionListFragment = InstitutionListFragment.getInstance();
        institutionListFragment.setArguments(bundle);
        addFragmentToStack(institutionListFragment);
    }

    private void addFragmentToStack(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses add rather than replace, so the tab's own fragment stays underneath, and puts the
        // transaction on the back stack so HomeActivity's back and tab-change handling can pop it.
        // SchoolListFragment's simple name is used as both the fragment tag and the back-stack
        // name.
        ft.add(R.id.real_tab_content, fragment, SchoolListFragment.class.getSimpleName());
        ft.addToBackStack(SchoolListFragment.class.getSimpleName());
        ft.commit();
    }
}
