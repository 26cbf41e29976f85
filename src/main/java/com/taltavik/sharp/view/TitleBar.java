/*
 * Custom title bar that inflates its child views into itself, reads optional XML attributes for a
 * centre title, a left icon and text, and a right icon or text, then applies them. Clicks on the
 * left and right containers go to one listener. Left setters hide the back button and show the
 * left group. Right setters show the right group and put either text or a background image on one
 * TextView, each clearing the other.
 */
package com.taltavik.sharp.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltavik.sharp.R;

/**
 * 标题栏
 */
public class TitleBar extends RelativeLayout {
    /**
     * Child views looked up in init; null until it runs.
     */
    TextView mTextViewTitle;
    ImageButton mImageButtonBack;
    ViewGroup mViewGroupLeftView;
    ImageView mImageViewLeftIcon;
    TextView mTextViewLeftContent;
    ViewGroup mViewGroupRightView;
    TextView mTextViewRightContent;
    /**
     * Single click receiver, read at click time, so it may be set after inflation.
     */
    OnTitleBarClickListener listener;

    /**
     * Attribute values filled by initAttrs and only read in init; they stay null when an attribute
     * is absent or the bar is built in code.
     */
    String mCenterTitle;
    Drawable mLeftDrawable;
    String mLeftContent;
    Drawable mRightDrawable;
    String mRightContent;


    /**
     * With no attributes, the bar starts with an empty title and no attribute-driven left or right
     * content.
     */
    public TitleBar(Context context) {
        super(context);
        init(context);
    }

    /**
     * initAttrs must run before init, because init applies the fields it fills.
     */
    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
        init(context);
    }

    @TargetApi(21)
    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttrs(context, attrs);
        init(context);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        if (attrs != null) {
            // The TypedArray is recycled after reading; a null attrs leaves every field null.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.title_bar);
            this.mCenterTitle = typedArray.getString(R.styleable.title_bar_center_title);
            this.mLeftContent = typedArray.getString(R.styleable.title_bar_left_text);
            this.mLeftDrawable = typedArray.getDrawable(R.styleable.title_bar_left_drawable);
            this.mRightContent = typedArray.getString(R.styleable.title_bar_right_content);
            this.mRightDrawable = typedArray.getDrawable(R.styleable.title_bar_right_drawable);
            typedArray.recycle();
        }
    }

    private void init(Context context) {
        // Inflating with this as root attaches the layout's children to the bar, and the returned
        // view is the bar itself.
        View v = View.inflate(context, R.layout.layout_title_bar, this);
        mTextViewTitle = (TextView) v.findViewById(R.id.tv_title);
        mImageButtonBack = (ImageButton) v.findViewById(R.id.ib_back);
        mViewGroupLeftView = (ViewGroup) v.findViewById(R.id.ll_left_con);
        mImageViewLeftIcon = (ImageView) v.findViewById(R.id.iv_left_icon);
        mViewGroupRightView = (ViewGroup) v.findViewById(R.id.ll_right_con);
        mTextViewLeftContent = (TextView) v.findViewById(R.id.iv_left_content);
        mTextViewRightContent = (TextView) v.findViewById(R.id.tv_right_content);
        this.mViewGroupLeftView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBarLeftClick(v);
                }
            }
        });
        this.mViewGroupRightView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBarRightClick(v);
                }
            }
        });
        // A null title shows as empty text.
        setTitleText(mCenterTitle);
        // Applied if either part exists; text alone passes a null drawable, which leaves the icon
        // empty.
        if (mLeftDrawable != null || !TextUtils.isEmpty(mLeftContent)) {
            setLeftIconAndContent(mLeftDrawable, mLeftContent);
        }
        if (!TextUtils.isEmpty(mRightContent)) {
            setRightIconOrContent(mRightContent);
        }
        // When both right text and a right drawable are given, this call runs last and clears the
        // text, so the drawable wins.
        if (mRightDrawable != null) {
            setRightIconOrContent(mRightDrawable);
        }
    }

    public void setTitleText(int titleRid) {
        mTextViewTitle.setText(titleRid);
    }

    public void setTitleText(String title) {
        mTextViewTitle.setText(title);
    }

    /**
     * Replaces the back button with the custom left group; visibility is only changed when it
     * differs from the target.
     */
    public void setLeftIconAndContent(Drawable img, String content) {
        if (mImageButtonBack.getVisibility() == VISIBLE) {
            mImageButtonBack.setVisibility(GONE);
        }
        if (mViewGroupLeftView.getVisibility() == GONE) {
            mViewGroupLeftView.setVisibility(VISIBLE);
        }
        mImageViewLeftIcon.setImageDrawable(img);
        mTextViewLeftContent.setText(content);
    }

    public void setLeftIconAndContent(int imgRid, String content) {
        if (mImageButtonBack.getVisibility() == VISIBLE) {
            mImageButtonBack.setVisibility(GONE);
        }
        if (mViewGroupLeftView.getVisibility() == GONE) {
            mViewGroupLeftView.setVisibility(VISIBLE);
        }
        mImageViewLeftIcon.setImageResource(imgRid);
        mTextViewLeftContent.setText(content);
    }

    /**
     * Resolves the string resource, then hands off to the id-based overload.
     */
    public void setLeftIconAndContent(int imgRid, int strRid) {
        setLeftIconAndContent(imgRid, getResources().getString(strRid));
    }

    public void setRightIconOrContent(int imgRid) {
        if (mViewGroupRightView.getVisibility() == GONE) {
            mViewGroupRightView.setVisibility(VISIBLE);
        }
        // The icon is drawn as the TextView background and the text is cleared, so the icon and
        // the text do not show together.
        mTextViewRightContent.setBackgroundResource(imgRid);
        mTextViewRightContent.setText(null);
    }

    public void setRightIconOrContent(Drawable img) {
        if (mViewGroupRightView.getVisibility() == GONE) {
            mViewGroupRightView.setVisibility(VISIBLE);
        }
        mTextViewRightContent.setBackgroundDrawable(img);
        mTextViewRightContent.setText(null);
    }

    public void setRightIconOrContent(String content) {
        if (mViewGroupRightView.getVisibility() == GONE) {
            mViewGroupRightView.setVisibility(VISIBLE);
        }
        mTextViewRightContent.setText(content);
        // Resource 0 removes any background set by the icon setters.
        mTextViewRightContent.setBackgroundResource(0);
    }

    /**
     * Returns an empty string when the view is missing, and also after an icon setter, since that
     * sets the text to null.
     */
    public String getRightContent() {
        if (mTextViewRightContent != null) {
            return mTextViewRightContent.getText().toString();
        }
        return "";
    }

    /**
     * Replaces any previous listener; null turns click forwarding off.
     */
    public void setOnTitleBarClickListener(OnTitleBarClickListener listener) {
        this.listener = listener;
    }


    /**
     * Each callback receives the clicked left or right container view.
     */
    public interface OnTitleBarClickListener {
        public void onBarLeftClick(View v);

        public void onBarRightClick(View v);
    }
}
