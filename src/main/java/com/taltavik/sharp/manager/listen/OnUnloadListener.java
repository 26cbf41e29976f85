/*
 * No-argument unload callback, typed as a manager interface.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 卸载回调
 */
public interface OnUnloadListener extends BaseManagerInterface {
    public void onUnload();
}
