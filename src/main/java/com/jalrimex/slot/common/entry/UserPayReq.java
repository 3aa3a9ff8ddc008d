/*
 * The game's pay request: unit price in fen and a count. SlotMgr.pay sends both as strings, for
 * example 600 and 2.
 */
package com.jalrimex.slot.common.entry;

/**
 * 游戏发起的支付请求: 单价(分)与数量.
 */
public class UserPayReq {

	private int price;
	private int count;

	public UserPayReq(int price, int count) {
		this.price = price;
		this.count = count;
	}

	public int getPrice() {
		return price;
	}

	public int getCount() {
		return count;
	}
}
