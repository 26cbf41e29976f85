/*
 * No-argument callback signalling a finished load, typed as a manager interface.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 加载完成回调
 */
public interface OnLoadListener extends BaseManagerInterface {
    public void onLoad();
}
