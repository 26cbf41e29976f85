package com.taltavik.sharp.view.wheelpicker.core;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 装饰类，供需要装饰WheelPicker的Item的朋友使用
 */
public abstract class AbstractWheelDecor {

    /**
     * 绘制装饰对应的画笔Call
     * @param canvas 画布
     * @param rectCurrentItem 被绘制的中间（焦点）条目区域
     * @param rectTextCurrentItem 被绘制的中间（焦点）条目文字真实框<br/>
     *                            该框表示内容的真实大小
     * @param paint 画笔
     */
    public abstract void drawDecor(Canvas canvas, Rect rectCurrentItem, Rect rectTextCurrentItem, Paint paint);
}
