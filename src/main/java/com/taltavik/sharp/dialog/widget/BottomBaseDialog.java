package com.taltavik.sharp.dialog.widget;

import android.content.Context;
import android.view.Gravity;

/**
 * 底部对话框基类
 * A BaseDialog at the bottom of the screen, full width unless widthScale says otherwise.
 */
public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {

    public BottomBaseDialog(Context context) {
        super(context);
        widthScale = 1f;
        gravity = Gravity.BOTTOM;
    }
}
