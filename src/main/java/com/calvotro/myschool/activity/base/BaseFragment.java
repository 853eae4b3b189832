/*
 * Gives the app's support fragments one loading dialog, short toasts and image-loading settings
 * that match the list adapters. Each helper checks getActivity() first, so a call made while the
 * fragment is detached does nothing instead of reaching for a missing context.
 */
package com.calvotro.myschool.activity.base;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Toast;

import com.calvotro.myschool.adapter.MySchoolBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Base of the app's fragments: a loading dialog, toasts and the image loader.
 */
public class BaseFragment extends Fragment {

    protected String TAG = "MySchool_BaseFragment";

    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    /**
     * Uses the same placeholder and cache options as MySchoolBaseAdapter, built fresh for each
     * fragment instance.
     */
    protected DisplayImageOptions mImageOption = MySchoolBaseAdapter.getImageOptions();
    protected ImageLoadingListener imageFitXYLoadingListener =
            new MySchoolBaseAdapter.ScaleTypeLoadingListener(ImageView.ScaleType.FIT_XY);

    private ProgressDialog mLoadingDialog;

    public void showLoadingDialog() {
        if (getActivity() == null) {
            return;
        }
        // The dialog is built once per fragment and reused by every later show.
        if (mLoadingDialog == null) {
            mLoadingDialog = new ProgressDialog(getActivity());
        }
        mLoadingDialog.show();
    }

    /**
     * Called after every response, also when no dialog was shown.
     */
    public void dismissLoadingDialog() {
        // Does nothing when no dialog was ever built or when it is already hidden.
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    public void showToast(String message) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
