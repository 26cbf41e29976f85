/*
 * Single no-argument close callback, typed as a manager interface.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 关闭回调
 */
public interface OnCloseListener extends BaseManagerInterface {
    public void onClose();
}
