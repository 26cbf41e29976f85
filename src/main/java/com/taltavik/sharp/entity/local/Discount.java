package com.taltavik.sharp.entity.local;

/**
 * 充值折扣（getRechargeDiscount），如 "0.95"
 */
public class Discount {
	/**
	 * A string, so a value such as 0.95 must be parsed before any arithmetic.
	 */
	public String discount;
}
