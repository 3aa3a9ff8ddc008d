/*
 * Channel login; SlotMgr.login forwards straight to login.
 */
package com.jalrimex.slot.common.face;

/**
 * 渠道登录.
 */
public interface ISlotLogin {

	void login(ISlotCallback callback);

	void logout();

	boolean supportLogout();
}
