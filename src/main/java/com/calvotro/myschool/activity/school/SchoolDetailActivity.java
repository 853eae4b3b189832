/*
 * Shows one school's details, received as a serialized SchoolObject in the launching intent.
 * onCreate inflates the layout and binds the text views and the image gallery once. onStart then
 * reads the object and fills every view, so it depends on those views already being bound. Each
 * time onStart runs, it builds a new ImgGalleryAdapter and gives it the list of image file URLs.
 */
package com.calvotro.myschool.activity.school;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseActivity;
import com.calvotro.myschool.adapter.ImgGalleryAdapter;
import com.calvotro.myschool.models.datamodel.response.school.SchoolObject;

import java.util.ArrayList;

public class SchoolDetailActivity extends BaseActivity {

    private TextView mNameTextView;
    private TextView mWebsiteTextView;
    private TextView mAddressTextView;
    private TextView mTuitionStandardTextView;
    private TextView mExtracurricularActivitiesTextView;
    private TextView mPrincipalsTeachersTextView;
    private TextView mTeachingCharacteristicsTextView;
    private TextView mArtStudentsNumTextView;
    private TextView mSubordinateSchoolTextView;
    private Gallery mGallery;
    private ImgGalleryAdapter mGalleryAdapter;

    /**
     * Read again from the intent on every onStart rather than kept across restarts.
     */
    private SchoolObject mSchoolObject;
    /**
     * Reused across onStart calls and handed to the adapter each time, which is why it is emptied
     * before refilling.
     */
    private ArrayList<String> mGalleryUrlList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_detail);

        // Overwrites the TAG field inherited from BaseActivity with this screen's name.
        TAG = "MySchool_SchoolDetailActivity";

        mNameTextView = (TextView) findViewById(R.id.school_name_text);
        mWebsiteTextView = (TextView) findViewById(R.id.school_website_text);
        mAddressTextView = (TextView) findViewById(R.id.school_address_text);
        mPrincipalsTeachersTextView = (TextView) findViewById(R.id.principals_teachers_text);
        mTeachingCharacteristicsTextView = (TextView) findViewById(R.id.teaching_characteristics_text);
        mExtracurricularActivitiesTextView = (TextView) findViewById(R.id.extracurricular_activities_text);
        mSubordinateSchoolTextView = (TextView) findViewById(R.id.subordinate_school_text);
        mArtStudentsNumTextView = (TextView) findViewById(R.id.art_students_num_text);
        mTuitionStandardTextView = (TextView) findViewById(R.id.tuition_standard_text);
        mGallery = (Gallery) findViewById(R.id.img_gallery);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The key is the one SchoolListFragment.showSchoolDetail uses when it puts the school into
        // the bundle.
        mSchoolObject = (SchoolObject) getIntent().getExtras().getSerializable(SchoolListFragment.ARG_SCHOOL);
        mNameTextView.setText(mSchoolObject.getName());
        mWebsiteTextView.setText(mSchoolObject.getWebsite());
        mAddressTextView.setText(mSchoolObject.getAddress());
        mPrincipalsTeachersTextView.setText(mSchoolObject.getTeachdesc());
        mTeachingCharacteristicsTextView.setText(mSchoolObject.getDistinguish());
        mExtracurricularActivitiesTextView.setText(mSchoolObject.getLeisure());
        mSubordinateSchoolTextView.setText(mSchoolObject.getPartner());
        // The pairings follow the getters: for example, getArtsource fills the art-students view
        // and getFeedesc fills the tuition view.
        mArtStudentsNumTextView.setText(mSchoolObject.getArtsource());
        mTuitionStandardTextView.setText(mSchoolObject.getFeedesc());

        // A fresh adapter is built on each onStart and set on the gallery below, replacing the
        // earlier one.
        mGalleryAdapter = new ImgGalleryAdapter(this);
        // onStart runs again after returning to the activity; avoid duplicating images
        mGalleryUrlList.clear();
        // getImages() must not be null here. Only the images' file URLs reach the gallery.
        for (int i = 0; i < mSchoolObject.getImages().size(); i++) {
            mGalleryUrlList.add(mSchoolObject.getImages().get(i).getFile());
        }
        mGalleryAdapter.setData(mGalleryUrlList);
        mGallery.setAdapter(mGalleryAdapter);
    }


}
