/*
 * No-argument logout callback, typed as both UI and manager listener.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 退出回调
 */
public interface OnLogoutListener extends BaseUIListener, BaseManagerInterface {
    public void onLogout();
}
