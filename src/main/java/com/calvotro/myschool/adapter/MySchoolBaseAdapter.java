/*
 * Base list adapter that serves rows from one list of items, using positions as item ids, and
 * shares image-loading settings with the fragments. Subclasses supply getView and use the image
 * loader, the options from getImageOptions and one of the two scale-type listeners.
 */
package com.calvotro.myschool.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.calvotro.myschool.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's list adapters. It shows the list handed to setData itself, so a caller that
 * adds to that list and calls notifyDataSetChanged sees the new rows.
 */
public abstract class MySchoolBaseAdapter<T> extends BaseAdapter {

    protected Context mContext;
    /**
     * Starts empty so getCount is 0 before setData; setData must not be given null, because
     * getCount calls size on the list.
     */
    protected List<T> mList = new ArrayList<>();

    protected ImageLoader mImageLoader = ImageLoader.getInstance();
    protected DisplayImageOptions mImageOption = getImageOptions();
    protected ImageLoadingListener imageFitXYLoadingListener =
            new ScaleTypeLoadingListener(ImageView.ScaleType.FIT_XY);
    protected ImageLoadingListener imageCropLoadingListener =
            new ScaleTypeLoadingListener(ImageView.ScaleType.CENTER_CROP);

    public MySchoolBaseAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<T> list) {
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public T getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when rows are inserted or removed.
        return position;
    }

    /**
     * Images load with the default picture in their place while loading or when they fail.
     */
    public static DisplayImageOptions getImageOptions() {
        // A new options object is built on each call, so every adapter and fragment holds its own;
        // images are cached both in memory and on disk.
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.school_institution_default)
                .showImageForEmptyUri(R.mipmap.school_institution_default)
                .showImageOnFail(R.mipmap.school_institution_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Gives a loaded image its scale type.
     */
    public static class ScaleTypeLoadingListener extends SimpleImageLoadingListener {
        private final ImageView.ScaleType mScaleType;

        public ScaleTypeLoadingListener(ImageView.ScaleType scaleType) {
            mScaleType = scaleType;
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The scale type is set only once loading completes, so the placeholder keeps the
            // view's previous scale type; a view that is not an ImageView is left alone.
            if (view instanceof ImageView) {
                ((ImageView) view).setScaleType(mScaleType);
            }
        }
    }
}
