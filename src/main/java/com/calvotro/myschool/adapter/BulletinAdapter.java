/*
 * Fills a list with one bulletin per row, showing its title, its time, and its first image or a
 * default picture. getView reuses row views through a holder stored as the view's tag. That holder
 * is also the row's click listener and reports the clicked bulletin to the callback passed to the
 * constructor.
 */
package com.calvotro.myschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.models.datamodel.response.bulletin.BulletinObject;

public class BulletinAdapter extends MySchoolBaseAdapter<BulletinObject>{

    private OnItemChildViewClickListener<BulletinObject> mListener;

    /**
     * The listener may be null, and ItemView.onClick then ignores clicks.
     */
    public BulletinAdapter(Context context, OnItemChildViewClickListener<BulletinObject> listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.bulletin_list_item, null);
            itemView = new ItemView(convertView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView)convertView.getTag();
        }
        itemView.setItemData(mList.get(position));
        // The position tag is rewritten on every call because a recycled row may have shown
        // another index. onClick reads it back to find the bulletin in mList.
        convertView.setTag(R.id.position_tag, position);
        convertView.setOnClickListener(itemView);
        return convertView;
    }

    /**
     * View holder created once per inflated row; it caches the child views so findViewById runs
     * only when the row is inflated.
     */
    class ItemView implements View.OnClickListener {
        public ImageView mImageView;
        public TextView mTitle;
        public TextView mTime;

        public ItemView(View convertView) {
            mImageView = (ImageView)convertView.findViewById(R.id.bulletin_image);
            mTitle = (TextView)convertView.findViewById(R.id.bulletin_title);
            mTime = (TextView)convertView.findViewById(R.id.bulletin_time);
        }

        public void setItemData(BulletinObject bulletinObject) {
            mTitle.setText(bulletinObject.getTitle());
            mTime.setText(bulletinObject.getDateTime());
            // Only the first image is shown. A null or empty image list falls back to the bundled
            // default, so a recycled row never keeps the previous bulletin's picture.
            if (bulletinObject.getBulletinImages() != null && bulletinObject.getBulletinImages().size() > 0) {
                String imgUrl = bulletinObject.getBulletinImages().get(0).getFile();
                mImageLoader.displayImage(imgUrl, mImageView, mImageOption, imageFitXYLoadingListener);
            } else {
                mImageView.setImageResource(R.mipmap.bulletin_default);
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                int position = (Integer)v.getTag(R.id.position_tag);
                BulletinObject bulletinObject = mList.get(position);
                mListener.onItemChildViewClick(v, bulletinObject);
            }
        }
    }

}
