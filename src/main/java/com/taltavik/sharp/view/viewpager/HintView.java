package com.taltavik.sharp.view.viewpager;

/**
 * 提示接口
 */
public interface HintView {

	/**
	 * @param length 导航点总数
	 * @param position 初始状态索引
	 */
	void initView(int length, int position);

	/**
	 * @param position 当前索引
	 */
	void setCurrent(int position);
}
