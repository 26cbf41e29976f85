package com.taltavik.sharp.modle;

/**
 * Model基础类
 */
public class BaseModel {

}
