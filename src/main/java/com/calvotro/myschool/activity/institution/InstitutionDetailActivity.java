/*
 * Shows one institution, passed in the launching intent's "institution" extra as a Serializable
 * InstitutionObject. onCreate only looks up the text views and the gallery. onStart reads the
 * extra and fills them, so the screen is refilled each time the activity becomes visible. The
 * object's image file values are copied into mGalleryUrlList and given to a new ImgGalleryAdapter
 * for the gallery.
 */
package com.calvotro.myschool.activity.institution;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseActivity;
import com.calvotro.myschool.adapter.ImgGalleryAdapter;
import com.calvotro.myschool.models.datamodel.response.filter.AgeSpanPage;
import com.calvotro.myschool.models.datamodel.response.institution.InstitutionObject;

import java.util.ArrayList;

public class InstitutionDetailActivity extends BaseActivity {


    private TextView mNameTextView;
    private TextView mWebsiteTextView;
    private TextView mAddressTextView;
    private TextView mTelephoneTextView;
    private TextView mTypeTextView;
    private TextView mAgeSpanTextView;
    private TextView mFeeTypeTextView;
    private TextView mWorkTimeTextView;
    private Gallery mGallery;

    private ImgGalleryAdapter mGalleryAdapter;
    /**
     * Created once in the constructor and reused across onStart calls, which clear it before
     * refilling.
     */
    private ArrayList<String> mGalleryUrlList;

    private InstitutionObject mInstitutionObject;

    public InstitutionDetailActivity() {
        mGalleryUrlList = new ArrayList<String>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_institution_detail);
        TAG = "MySchool_InstitutionDetailActivity";
        mNameTextView = (TextView) findViewById(R.id.institution_name_text);
        mWebsiteTextView = (TextView) findViewById(R.id.institution_website_text);
        mAddressTextView = (TextView) findViewById(R.id.institution_address_text);
        mTelephoneTextView = (TextView) findViewById(R.id.institution_telephone_text);
        mTypeTextView = (TextView) findViewById(R.id.institution_type_text);
        mAgeSpanTextView = (TextView) findViewById(R.id.institution_age_span_text);
        mFeeTypeTextView = (TextView) findViewById(R.id.institution_fee_type_text);
        mWorkTimeTextView = (TextView) findViewById(R.id.institution_work_time_text);
        mGallery = (Gallery) findViewById(R.id.img_gallery);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // getExtras returns null when the intent carries no extras, so this chained call throws in
        // that case; it also expects an InstitutionObject under "institution".
        mInstitutionObject =
                (InstitutionObject) getIntent().getExtras().getSerializable("institution");
        mNameTextView.setText(mInstitutionObject.getName());
        mWebsiteTextView.setText(mInstitutionObject.getWebsite());
        mAddressTextView.setText(mInstitutionObject.getAddress());
        mTelephoneTextView.setText(mInstitutionObject.getTelephone());
        mTypeTextView.setText(mInstitutionObject.getFeatureDesc());
        AgeSpanPage.AgeSpan ageSpan = mInstitutionObject.getAgeSpan();
        // Age span is shown as "from~to"; for example, from 3 and to 6 gives "3~6". getAgeSpan
        // must not return null here.
        mAgeSpanTextView.setText(ageSpan.getFromAge() + "~" + ageSpan.getToAge());
        mFeeTypeTextView.setText(mInstitutionObject.getFeeDesc());
        // Opening hours use the same "open~close" format.
        mWorkTimeTextView.setText(
                mInstitutionObject.getTimeOpen() + "~" + mInstitutionObject.getTimeClose());

        // A new adapter is built on each onStart, so the gallery is rebound to fresh data instead
        // of reusing the previous adapter.
        mGalleryAdapter = new ImgGalleryAdapter(this);

        // onStart runs again when the activity returns to the foreground
        mGalleryUrlList.clear();
        for (int i = 0; i < mInstitutionObject.getInstitutionImages().size(); i++) {
            mGalleryUrlList.add(mInstitutionObject.getInstitutionImages().get(i).getFile());
        }

        // An institution with no images leaves the list, and so the gallery, empty.
        mGalleryAdapter.setData(mGalleryUrlList);

        mGallery.setAdapter(mGalleryAdapter);

    }
}
