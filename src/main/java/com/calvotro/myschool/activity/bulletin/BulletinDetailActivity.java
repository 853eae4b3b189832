/*
 * Shows one bulletin that arrives in the launching Intent. onCreate looks up the text views and
 * the gallery once. Each onStart reads the serialized BulletinObject stored under the "bulletin"
 * extra and copies its fields into those views. It also collects the file URL of each of the
 * bulletin's images into a list, which backs an ImgGalleryAdapter set on the Gallery.
 */
package com.calvotro.myschool.activity.bulletin;

import android.os.Bundle;
import android.widget.Gallery;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseActivity;
import com.calvotro.myschool.adapter.ImgGalleryAdapter;
import com.calvotro.myschool.models.datamodel.response.bulletin.BulletinObject;

import java.util.ArrayList;

public class BulletinDetailActivity extends BaseActivity {
    private TextView mBulletinDateTimeTextView;
    private TextView mBulletinSourceTextView;
    private TextView mBulletinAuthorTextView;
    private TextView mBulletinTitleTextView;
    private TextView mBulletinContentTextView;
    private Gallery mGallery;

    private ImgGalleryAdapter mGalleryAdapter;
    /**
     * Reused across onStart calls; holds the file of each of the bulletin's images, in their
     * order.
     */
    private ArrayList<String> mGalleryUrlList = new ArrayList<String>();
    private BulletinObject mBulletinObject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bulletin_detail);

        TAG = "MySchool_BulletinDetailActivity";

        mBulletinDateTimeTextView = (TextView) findViewById(R.id.bulletin_date_time_text);
        mBulletinSourceTextView = (TextView) findViewById(R.id.bulletin_source_text);
        mBulletinAuthorTextView = (TextView) findViewById(R.id.bulletin_author_text);
        mBulletinTitleTextView = (TextView) findViewById(R.id.bulletin_title_text);
        mBulletinContentTextView = (TextView) findViewById(R.id.bulletin_content_text);
        mGallery = (Gallery) findViewById(R.id.img_gallery);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Requires the launching Intent to carry extras under this key, or this line throws;
        // BulletinFragment.showBulletinDetail puts the object there under ARG_BULLETIN, the same
        // string.
        mBulletinObject = (BulletinObject) getIntent().getExtras().getSerializable("bulletin");

        mBulletinDateTimeTextView.setText(mBulletinObject.getDateTime());
        mBulletinSourceTextView.setText(mBulletinObject.getSource());
        mBulletinAuthorTextView.setText(mBulletinObject.getAuthor());
        mBulletinTitleTextView.setText(mBulletinObject.getTitle());
        mBulletinContentTextView.setText(mBulletinObject.getContent());

        // A new adapter is built and set on every onStart, so the gallery is bound again each time
        // the activity starts.
        mGalleryAdapter = new ImgGalleryAdapter(this);
        // onStart may run again, so rebuild the list instead of appending
        mGalleryUrlList.clear();
        // A bulletin with null images leaves the list empty, so the gallery gets an adapter with
        // no entries.
        if (mBulletinObject.getBulletinImages() != null) {
            for (int i = 0; i < mBulletinObject.getBulletinImages().size(); i ++) {
                mGalleryUrlList.add(mBulletinObject.getBulletinImages().get(i).getFile());
            }
        }
        mGalleryAdapter.setData(mGalleryUrlList);
        mGallery.setAdapter(mGalleryAdapter);
    }
}
