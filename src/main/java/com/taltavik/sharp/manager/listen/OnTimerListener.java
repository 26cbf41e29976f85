/*
 * Timer tick callback, with a DELAY constant of 1000 shared by implementers.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 计时计
 */
public interface OnTimerListener extends BaseManagerInterface {
    int DELAY = 1000;
    public void onTimer();
}
