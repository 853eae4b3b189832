package com.calvotro.myschool.activity.base;

/**
 * A fragment that is offered its activity's back presses first. Once started it tells its
 * activity, through BackHandledInterface, that it is the selected fragment.
 */
public abstract class BackHandledFragment extends BaseFragment {

    /**
     * @return true when the fragment consumed the back press
     */
    public abstract boolean onBackPressed();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() instanceof BackHandledInterface) {
            ((BackHandledInterface) getActivity()).setSelectedFragment(this);
        }
    }
}
