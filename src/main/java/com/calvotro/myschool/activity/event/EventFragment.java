/*
 * Shows a string resource with two characters enlarged and colored red. It also shows a view that,
 * when tapped, switches the host HomeActivity to its ME tab.
 */
package com.calvotro.myschool.activity.event;

import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseFragment;
import com.calvotro.myschool.activity.homepage.HomeActivity;

public class EventFragment extends BaseFragment {
    private TextView mSurpriseText;
    private View mCompleteView;

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static EventFragment getInstance() {
        return new EventFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "MySchool_EventFragment";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_event, container, false);
        mSurpriseText = (TextView) view.findViewById(R.id.surprise);
        mCompleteView = view.findViewById(R.id.fill_in_account_view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        SpannableString spannableString = new SpannableString(getResources()
                .getString(R.string.home_fragment_interest_surprise));
        // Span ends are exclusive, so 12 to 14 covers characters 12 and 13, drawn at twice the
        // size. The string must have at least 14 characters, or setSpan throws.
        spannableString.setSpan(new RelativeSizeSpan(2f), 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), 12, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mSurpriseText.setText(spannableString);
        // The cast makes the click work only when the host Activity is a HomeActivity; under any
        // other host the click throws ClassCastException.
        mCompleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((HomeActivity) getActivity()).switchTab(HomeActivity.ME);
            }
        });
    }
}
