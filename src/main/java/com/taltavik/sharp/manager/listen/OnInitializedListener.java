/*
 * No-argument callback for completed initialization, typed as a manager interface.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 初始化完成回调
 */
public interface OnInitializedListener extends BaseManagerInterface {
    public void onInitialized();
}
