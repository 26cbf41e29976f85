/*
 * Setter contract for a wheel picker: its data and selected index, text size and colors for normal
 * and current items, item spacing and count, decoration, cache clearing and change listener.
 */
package com.taltavik.sharp.view.wheelpicker.core;

import java.util.List;

/**
 * WheelPicker interface,for setter api
 */
public interface IWheelPicker {

    void setOnWheelChangeListener(AbstractWheelPicker.OnWheelChangeListener listener);

    void setData(List<String> data);

    void setItemIndex(int index);

    void setTextSize(int size);

    void setTextColor(int color);

    void setCurrentTextColor(int color);

    void setItemSpace(int space);

    void setItemCount(int count);

    void setWheelDecor(boolean hasAtmospheric, AbstractWheelDecor decor);

    void clearCache();
}
