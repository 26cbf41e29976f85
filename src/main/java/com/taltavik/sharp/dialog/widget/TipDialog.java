/*
 * Small dialog showing one line of tip text. setText stores the text and returns this for
 * chaining, and setUiBeforShow copies it into the view kept by onCreateView, so setText needs to
 * come before that.
 */
package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.taltavik.sharp.R;

public class TipDialog extends BaseDialog<TipDialog> {
    private TextView textView;
    private Animation animation;
    String tip;

    public TipDialog(Context context) {
        super(context);
        widthScale(0.2f);
    }

    @Override
    public View onCreateView() {
        //填充布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_tip, null);
        textView = (TextView) view.findViewById(R.id.tv_dialog_tip);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // A null or empty tip leaves the layout's default text in place.
        if (!TextUtils.isEmpty(tip)){
            textView.setText(tip);
        }
    }

    public TipDialog setText(String tip){
        this.tip = tip;
        return this;
    }
}
