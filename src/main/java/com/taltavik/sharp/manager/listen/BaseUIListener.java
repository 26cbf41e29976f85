package com.taltavik.sharp.manager.listen;

/**
 * UI跳转接口
 */
public interface BaseUIListener {

}
