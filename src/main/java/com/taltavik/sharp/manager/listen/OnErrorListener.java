/*
 * Single error callback carrying an int code, typed as a UI listener.
 */
package com.taltavik.sharp.manager.listen;

/**
 * 错误回调
 */
public interface OnErrorListener extends BaseUIListener {
    public void onError(int code);
}
