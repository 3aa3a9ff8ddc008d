/*
 * Single-method result channel; SlotMgr calls it on the UI thread.
 */
package com.jalrimex.slot.common.face;

/**
 * 框架回给游戏的结果: code 取 SlotConst 中的值, data 为附带的数据, msg 为提示.
 */
public interface ISlotCallback {

	void onCallback(int code, Object data, String msg);
}
