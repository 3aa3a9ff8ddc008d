/*
 * The order that SlotMgr.pay builds after the server creates it: the server's slotOrderNum plus
 * the game's original request. It is passed to ISlotPay.pay.
 */
package com.jalrimex.slot.common.entry;

/**
 * 服务端创建的订单: 订单号与游戏的支付请求.
 */
public class ServerPayInfo {

	private String slotOrderNum;
	private UserPayReq userPayReq;

	public ServerPayInfo(String slotOrderNum, UserPayReq userPayReq) {
		this.slotOrderNum = slotOrderNum;
		this.userPayReq = userPayReq;
	}

	public String getSlotOrderNum() {
		return slotOrderNum;
	}

	public UserPayReq getUserPayReq() {
		return userPayReq;
	}
}
