package com.taltavik.sharp.view.viewpager;

/**
 * 条目点击事件
 */
public interface OnItemClickListener {

	/**
	 * 条目点击事件Call
	 * @param position 被点击的条目索引，从0开始
	 */
	void onItemClick(int position);
}
