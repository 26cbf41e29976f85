/*
 * Login callback delivering the User, typed as both UI and manager listener.
 */
package com.taltavik.sharp.manager.listen;

import com.taltavik.sharp.entity.User;

/**
 * 登录回调
 */
public interface OnLoginListener extends BaseUIListener, BaseManagerInterface {
    public void onLogin(User user);
}
