/*
 * Lays out institutions two per list row, each half showing a name, an address, a telephone and
 * the first image or a default picture. getCount folds the inherited list into rows, and getView
 * maps row n to list indices 2n and 2n+1, passing null for a missing second item so the right half
 * is hidden. Each half area carries its list index as a position tag. The shared holder is the
 * click listener for both areas; it reads that tag and reports the clicked institution to the
 * callback.
 */
package com.calvotro.myschool.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.control.LiveWebService;
import com.calvotro.myschool.models.datamodel.response.institution.InstitutionObject;

public class InstitutionAdapter extends MySchoolBaseAdapter<InstitutionObject>{

    private static final String DEFAULT_INSTITUTION_IMAGE_FILE_NAME = LiveWebService.FILE_BASE_URL + "default_institutionimage.jpg";

    private OnItemChildViewClickListener<InstitutionObject> mListener;

    /**
     * A null listener makes clicks do nothing.
     */
    public InstitutionAdapter(Context context, OnItemChildViewClickListener<InstitutionObject> listener) {
        super(context);
        mContext = context;
        mListener = listener;
    }

    // Two institutions are shown per row.
    @Override
    public int getCount() {
        // Rows are the ceiling of size over two: 5 items give 5/2 = 2, plus 1 for the remainder,
        // so 3 rows, and an empty list gives 0.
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
            convertView = View.inflate(mContext, R.layout.institution_list_item, null);
            itemView = new ItemView(convertView);
            convertView.setTag(itemView);
        } else {
            itemView = (ItemView)convertView.getTag();
        }
        // For position 2 with 5 items, indices 4 and 5 are considered; size 5 is not greater than
        // 5, so the second slot gets null.
        itemView.setItemData(mList.get(position * 2), mList.size() > (position * 2 + 1) ? mList.get(position * 2 + 1) : null);
        // Tags are set on every call because recycled rows carry indices from earlier positions.
        itemView.mInstitution1View.setTag(R.id.position_tag, position * 2);
        // When there is no second item the right area gets no fresh tag; setItemData has already
        // made it invisible.
        if (mList.size() > (position * 2 + 1)) {
            itemView.mInstitution2View.setTag(R.id.position_tag, position * 2 + 1);
        }

        return convertView;
    }

    /**
     * Holder for one two-slot row, created when the row is inflated and kept as the row's tag. The
     * same instance handles clicks for both halves.
     */
    class ItemView implements View.OnClickListener {

        public View mInstitution1View;
        public View mInstitution2View;

        public ImageView mInstitution1Image;
        public ImageView mInstitution2Image;

        public TextView mInstitution1Name;
        public TextView mInstitution2Name;

        public TextView mInstitution1Address;
        public TextView mInstitution2Address;

        public TextView mInstitution1Telephone;
        public TextView mInstitution2Telephone;

        public ItemView(View convertView) {
            mInstitution1View = convertView.findViewById(R.id.institution1_item_area);
            mInstitution2View = convertView.findViewById(R.id.institution2_item_area);

            mInstitution1Image = (ImageView)convertView.findViewById(R.id.institution1_pic_image);
            mInstitution2Image = (ImageView)convertView.findViewById(R.id.institution2_pic_image);

            mInstitution1Name = (TextView)convertView.findViewById(R.id.institution1_name_text);
            mInstitution2Name = (TextView)convertView.findViewById(R.id.institution2_name_text);

            mInstitution1Address = (TextView)convertView.findViewById(R.id.institution1_address_text);
            mInstitution2Address = (TextView)convertView.findViewById(R.id.institution2_address_text);

            mInstitution1Telephone = (TextView)convertView.findViewById(R.id.institution1_telephone_text);
            mInstitution2Telephone = (TextView)convertView.findViewById(R.id.institution2_telephone_text);
        }

        /**
         * The first argument must not be null. getView passes the item at index 2n, which exists
         * for every row getCount reports.
         */
        public void setItemData(InstitutionObject institutionObject1, InstitutionObject institutionObject2) {
            mInstitution1Name.setText(institutionObject1.getName());
            mInstitution1Address.setText(institutionObject1.getAddress());
            mInstitution1Telephone.setText(institutionObject1.getTelephone());
            if (institutionObject1.getInstitutionImages() != null && institutionObject1.getInstitutionImages().size() > 0) {
                String imgUrl = institutionObject1.getInstitutionImages().get(0).getFile();
                mImageLoader.displayImage(imgUrl, mInstitution1Image, mImageOption, imageFitXYLoadingListener);
            } else {
                mInstitution1Image.setImageResource(R.mipmap.school_institution_default);
            }
            mInstitution1View.setOnClickListener(this);

            // INVISIBLE keeps the area's space in the layout while hiding it.
            if (institutionObject2 == null) {
                mInstitution2View.setVisibility(View.INVISIBLE);
            } else {
                // Visibility is restored explicitly because a recycled row may have been hidden
                // while it showed an odd-length last row.
                mInstitution2View.setVisibility(View.VISIBLE);
                mInstitution2Name.setText(institutionObject2.getName());
                mInstitution2Address.setText(institutionObject2.getAddress());
                mInstitution2Telephone.setText(institutionObject2.getTelephone());
                if (institutionObject2.getInstitutionImages() != null && institutionObject2.getInstitutionImages().size() > 0) {
                    String imgUrl = institutionObject2.getInstitutionImages().get(0).getFile();
                    mImageLoader.displayImage(imgUrl, mInstitution2Image, mImageOption, imageFitXYLoadingListener);
                } else {
                    mInstitution2Image.setImageResource(R.mipmap.school_institution_default);
                }
                mInstitution2View.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The clicked view is one of the two areas, so its position tag is the list index,
                // not the row number.
                int position = (Integer)v.getTag(R.id.position_tag);
                InstitutionObject institutionObject = mList.get(position);
                mListener.onItemChildViewClick(v, institutionObject);
            }
        }
    }

}
