package com.taltavik.sharp.view.wheelpicker.widget;

/**
 * 数字模式接口
 */
public interface IDigital {

    /**
     * 设置数字模式
     * @param baseDigit 数字模式
     */
    void setDigitType(int baseDigit);
}
