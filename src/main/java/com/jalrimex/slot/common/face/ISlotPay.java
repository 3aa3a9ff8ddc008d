/*
 * Pay operations of the channel. SlotMgr.pay calls checkCanPay, then prePayOtherParam while
 * building the order form, and then pay only after the server has created the order.
 */
package com.jalrimex.slot.common.face;

import java.util.Map;

import com.jalrimex.slot.common.entry.ServerPayInfo;

/**
 * 渠道支付与积分.
 */
public interface ISlotPay {

	boolean checkCanPay();

	/** 下单时额外发给服务端的参数, 没有则为 null */
	Map<String, String> prePayOtherParam();

	void pay(ServerPayInfo serverPayInfo, ISlotCallback callback);

	void consumePoint(int point);

	void queryPoints();

	void awardPoints(int point);
}
