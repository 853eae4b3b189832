/*
 * Supplies ImageViews that fill a Gallery, one per image URL in the inherited list, each loaded
 * through the inherited image loader. The isXY flag is true unless the two-argument constructor
 * sets it, and it picks the fit-XY or the crop loading listener for every image.
 */
package com.calvotro.myschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

public class ImgGalleryAdapter extends MySchoolBaseAdapter<String>{

    private boolean isXY = true;

    public ImgGalleryAdapter(Context context) {
        super(context);
    }

    public ImgGalleryAdapter(Context context, boolean isXY) {
        super(context);
        this.isXY = isXY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = new ImageView(mContext);
        }
        convertView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT, Gallery.LayoutParams.MATCH_PARENT));
        mImageLoader.displayImage(mList.get(position), (ImageView)convertView, mImageOption, isXY ? imageFitXYLoadingListener : imageCropLoadingListener);
        return convertView;
    }
}
