/*
 * Lets a cross picker's orientation be set through one method.
 */
package com.taltavik.sharp.view.wheelpicker.view;

/**
 * WheelCrossPicker Interface
 */
interface IWheelCrossPicker {

    void setOrientation(int orientation);
}
