/*
 * A title bar view that reads its caption and left/right visibility from XML attributes, then
 * inflates its layout into itself and wires the click handlers. Attributes must be read before
 * inflating, because initView applies the title text and visibility from the fields they fill.
 * Every click first passes a shared fast double-click check. The left area asks the back listener
 * first and, if that returns false, calls onBackPressed on the hosting activity. The right area
 * and the right button share one optional listener.
 */
package com.calvotro.myschool.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvotro.myschool.R;
import com.calvotro.myschool.activity.base.BaseActivity;
import com.calvotro.myschool.activity.base.BaseFragmentActivity;
import com.calvotro.myschool.utils.CheckDoubleClick;

/**
 * <p/>
 * 公用显示标题Title的View
 *
 */
public class MyTopTitleView extends LinearLayout implements View.OnClickListener{


    /**
     * 标题的style
     */
    public static final int TITLE_TEXT_DEFAULT_STYLE = R.style.text_20_000000;
    /**
     * 左边按钮的点击事件
     */
    private TopTitleOnClickListener mTopTitleOnClickListener = new TopTitleOnClickListener() {
        // The default returns false, so a left click falls through to the activity's back
        // handling.
        @Override
        public boolean OnBackClick() {
            return false;
        }
    };
    private LinearLayout mLeftView;
    /**
     * 右边按钮的点击事件
     */
    private TopRightButtonOnClickListener mTopRightButtonOnClickListener;
    /**
     * 右边的布局
     */
    private LinearLayout mRightView;
    /**
     * 右边的按钮
     */
    private Button mRightButton;
    /**
     * 标题
     */
    private TextView mTitleTextView;
    /**
     * Caption from the caption attribute: null when attributes are given without it, empty when
     * there are no attributes at all.
     */
    private String mTitleText;
    /**
     * 是否显示左边按钮
     */
    private boolean isShowLeftBtn;
    /**
     * Whether the right area is shown; false unless the showRight attribute says otherwise.
     */
    private boolean isShowRightBtn;

    public MyTopTitleView(Context context) {
        // A null AttributeSet takes the default branch in initFromAttributes.
        this(context, null);
    }

    public MyTopTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Must run before initView, which reads mTitleText and both visibility flags.
        initFromAttributes(context, attrs);
        initView();
    }

    /**
     * 设置TopTitleView点击事件接口
     *
     * @param topTitleOnClickListener
     */
    public void setTopTitleOnClickListener( TopTitleOnClickListener topTitleOnClickListener) {
        // Passing null means left clicks do nothing at all, because onClick only sends the back
        // event when a listener exists and returns false.
        this.mTopTitleOnClickListener = topTitleOnClickListener;
    }

    /**
     * 设置右边button的背景图片
     *
     * @param imageResourceId
     */
    public void setRightButtonBackgroundImage(int imageResourceId) {
        mRightButton.setBackgroundResource(imageResourceId);
    }

    public void setTopRightButtonOnClickListener( TopRightButtonOnClickListener topRightButtonOnClickListener) {
        this.mTopRightButtonOnClickListener = topRightButtonOnClickListener;
    }

    private void initView() {
        // Inflating with this view as root adds the layout's views as its children, so the lookups
        // below search them.
        View view = View.inflate(getContext(), R.layout.my_top_title_layout, this);

        mLeftView = (LinearLayout) view.findViewById(R.id.top_title_left_view);
        mRightView = (LinearLayout) view.findViewById(R.id.top_title_right_view);
        mRightButton = (Button) view.findViewById(R.id.top_title_right_button);
        mTitleTextView = (TextView) view.findViewById(R.id.top_title_textview);

        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mRightButton.setOnClickListener(this);

        mTitleTextView.setText(mTitleText);
        // Replaces any color from the layout's text style.
        mTitleTextView.setTextColor(Color.WHITE);

        // INVISIBLE hides an area but keeps its space in the layout, unlike GONE.
        mLeftView.setVisibility(isShowLeftBtn ? View.VISIBLE : View.INVISIBLE);
        mRightView.setVisibility(isShowRightBtn ? View.VISIBLE : View.INVISIBLE);

    }

    /**
     * 读取自定义属性
     *
     * @param context
     * @param attrs
     */
    private void initFromAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTopTitleView);
            mTitleText = typedArray.getString(R.styleable.MyTopTitleView_caption);
            // These defaults (left shown, right hidden) match the branch used when there are no
            // attributes.
            isShowLeftBtn = typedArray.getBoolean(R.styleable.MyTopTitleView_showLeft, true);
            isShowRightBtn = typedArray.getBoolean(R.styleable.MyTopTitleView_showRight, false);
            typedArray.recycle();
        } else {
            isShowLeftBtn = true;
            isShowRightBtn = false;
            mTitleText = "";
        }

    }

    /**
     * Takes a string resource id rather than text.
     */
    public void setTitle(int title) {
        mTitleTextView.setText(title);
    }

    public void setTitle(String title) {
        mTitleTextView.setText(title);
    }

    @Override
    public void onClick(View v) {

        // The check runs before the view id is examined, so a rapid second click on any area is
        // dropped.
        if (CheckDoubleClick.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.top_title_left_view:

                // A true result from OnBackClick means the listener handled the click, and the
                // activity back press is skipped.
                if (mTopTitleOnClickListener != null && !mTopTitleOnClickListener.OnBackClick()) {
                    // 发送返回事件
                    sendKeyBackEvent();
                }
                break;
            case R.id.top_title_right_button:
            // The button and its surrounding area fall through to the same listener call.
            case R.id.top_title_right_view:
                if (mTopRightButtonOnClickListener != null) {
                    mTopRightButtonOnClickListener.OnRightButtonClick();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 发送返回事件
     */
    private void sendKeyBackEvent() {

        Context context = getContext();
        // Only these two activity base types get the back press; in any other context the left
        // click has no effect.
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).onBackPressed();
        } else if (context instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) context).onBackPressed();
        }

    }


    /**
     * 左边返回按钮的点击事件
     */
    public interface TopTitleOnClickListener {
        boolean OnBackClick();
    }

    /**
     * 右边button的点击事件
     */
    public interface TopRightButtonOnClickListener {
        void OnRightButtonClick();
    }
}
