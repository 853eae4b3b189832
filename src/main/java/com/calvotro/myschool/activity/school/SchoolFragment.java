/*
 * Shows four school-type images and, on a tap, opens a SchoolListFragment for that type on top of
 * itself. Each image is tagged with its index in mImageViewId, and that index is the type code
 * passed on. onClick puts the tag into the new fragment's arguments under ARG_SCHOOL_TYPE. The new
 * fragment is added to the activity's back stack, so Back returns here.
 */
package com.calvotro.myschool.activity.school;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseFragment;

public class SchoolFragment extends BaseFragment implements View.OnClickListener {

    public static final int KINDERGARTEN = 0;
    public static final int PRIMARY_SCHOOL = 1;
    public static final int MIDDLE_SCHOOL = 2;
    public static final int HIGH_SCHOOL = 3;
    public static final String ARG_SCHOOL_TYPE = "school_type";

    /**
     * Sized to match mImageViewId; onCreateView walks both arrays by the same index.
     */
    private ImageView[] mImageViews = new ImageView[4];
    private int[] mImageViewId = {
            R.id.learn_kindergarten_image,
            R.id.learn_primary_school_image,
            R.id.learn_middle_school_image,
            R.id.learn_high_school_image
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_SchoolFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school, container, false);

        for (int i = 0; i < mImageViews.length; i++) {
            mImageViews[i] = (ImageView) view.findViewById(mImageViewId[i]);
            // The tag is the boxed int index; for example, the third image gets 2, which equals
            // MIDDLE_SCHOOL. onClick casts it back to Integer.
            mImageViews[i].setTag(i);
            mImageViews[i].setOnClickListener(this);
        }

        return view;
    }

    @Override
    public void onClick(View view) {

        // 保存所选学校类型
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SCHOOL_TYPE, (Integer) view.getTag());

        SchoolListFragment schoolListFragment = SchoolListFragment.getInstance();
        schoolListFragment.setArguments(bundle);
        addFragmentToStack(schoolListFragment);

    }

    private void addFragmentToStack(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        // Uses add, not replace, so this fragment stays underneath. Both the tag and the
        // back-stack entry use SchoolListFragment's simple class name, whatever fragment is
        // passed.
        ft.add(R.id.real_tab_content, fragment, SchoolListFragment.class.getSimpleName());
        ft.addToBackStack(SchoolListFragment.class.getSimpleName());
        ft.commit();
    }
}
