/*
 * Lays out schools two per list row, each half showing a name, an address and the first image or a
 * default picture. getCount folds the list into rows, and getView maps row n to indices 2n and
 * 2n+1, passing null for a missing second school. Each half area stores its list index as a
 * position tag. The holder is the click listener for both areas and reports the tapped school to
 * the constructor's callback.
 */
package com.calvotro.myschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.models.datamodel.response.school.SchoolObject;

public class SchoolAdapter extends MySchoolBaseAdapter<SchoolObject>{

    private OnItemChildViewClickListener<SchoolObject> mListener;

    /**
     * The listener may be null, in which case taps are ignored.
     */
    public SchoolAdapter(Context context, OnItemChildViewClickListener<SchoolObject> listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    // Two schools are shown per row.
    @Override
    public int getCount() {
        // Ceiling of size over two: 3 schools give 3/2 = 1, plus 1 for the remainder, so 2 rows; 4
        // schools give exactly 2.
        int count = mList.size() / 2;
        if (mList.size() % 2 == 1) {
            count += 1;
        }
        return count;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemView itemView;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.school_list_item, null);
            itemView = new ItemView(convertView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView)convertView.getTag();
        }
        // With 3 schools, row 1 reads index 2 and, since size 3 is not above 3, passes null as the
        // second school.
        itemView.setItemData(mList.get(position * 2), mList.size() > (position * 2 + 1) ? mList.get(position * 2 + 1) : null);
        // Tags are rewritten on each call because recycled rows carry indices from earlier rows.
        itemView.mSchool1View.setTag(R.id.position_tag, position * 2);
        if (mList.size() > (position * 2 + 1)) {
            itemView.mSchool2View.setTag(R.id.position_tag, position * 2 + 1);
        }

        return convertView;
    }

    /**
     * Caches the child views of one inflated row and handles taps on both halves.
     */
    class ItemView implements View.OnClickListener {

        public View mSchool1View;
        public View mSchool2View;

        public ImageView mSchool1Image;
        public ImageView mSchool2Image;

        public TextView mSchool1Name;
        public TextView mSchool2Name;

        public TextView mSchool1Address;
        public TextView mSchool2Address;

        public TextView mSchool1Telephone;
        public TextView mSchool2Telephone;

        public ItemView(View convertView) {
            mSchool1View = convertView.findViewById(R.id.school1_item_area);
            mSchool2View = convertView.findViewById(R.id.school2_item_area);

            mSchool1Image = (ImageView)convertView.findViewById(R.id.school1_pic_image);
            mSchool2Image = (ImageView)convertView.findViewById(R.id.school2_pic_image);

            mSchool1Name = (TextView)convertView.findViewById(R.id.school1_name_text);
            mSchool2Name = (TextView)convertView.findViewById(R.id.school2_name_text);

            mSchool1Address = (TextView)convertView.findViewById(R.id.school1_address_text);
            mSchool2Address = (TextView)convertView.findViewById(R.id.school2_address_text);

            mSchool1Telephone = (TextView)convertView.findViewById(R.id.school1_telephone_text);
            mSchool2Telephone = (TextView)convertView.findViewById(R.id.school2_telephone_text);
        }

        /**
         * schoolObject1 must be non-null. getView passes the item at index 2n, which exists for
         * every row getCount counts.
         */
        public void setItemData(SchoolObject schoolObject1, SchoolObject schoolObject2) {
            mSchool1Name.setText(schoolObject1.getName());
            mSchool1Address.setText(schoolObject1.getAddress());
            if (schoolObject1.getImages() != null && schoolObject1.getImages().size() > 0) {
                String imgUrl = schoolObject1.getImages().get(0).getFile();
                mImageLoader.displayImage(imgUrl, mSchool1Image, mImageOption, imageFitXYLoadingListener);
            } else {
                mSchool1Image.setImageResource(R.mipmap.school_institution_default);
            }
            mSchool1View.setOnClickListener(this);

            // A null second school hides the right area. The next call with a school makes it
            // visible again, which recycled rows need.
            if (schoolObject2 == null) {
                mSchool2View.setVisibility(View.INVISIBLE);
            } else {
                mSchool2View.setVisibility(View.VISIBLE);
                mSchool2Name.setText(schoolObject2.getName());
                mSchool2Address.setText(schoolObject2.getAddress());
                if (schoolObject2.getImages() != null && schoolObject2.getImages().size() > 0) {
                    String imgUrl = schoolObject2.getImages().get(0).getFile();
                    mImageLoader.displayImage(imgUrl, mSchool2Image, mImageOption, imageFitXYLoadingListener);
                } else {
                    mSchool2Image.setImageResource(R.mipmap.school_institution_default);
                }
                mSchool2View.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The tag holds a list index set by getView, so it maps straight into mList.
                int position = (Integer)v.getTag(R.id.position_tag);
                SchoolObject schoolObject = mList.get(position);
                mListener.onItemChildViewClick(v, schoolObject);
            }
        }
    }
}
