package com.taltavik.sharp.manager.listen;

/**
 * Manager 基础接口
 */
public interface BaseManagerInterface {

}
