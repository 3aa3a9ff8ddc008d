/*
 * Result codes sent back through ISlotCallback for login, pay and ads. Success is 0 in each group,
 * which matches the 0 that SlotMgr.post passes on for a server answer with code 0.
 */
package com.jalrimex.slot.common.constant;

public class SlotConst {

	public static class LoginRetType {
		public static final int LOGIN_SUC = 0;
		public static final int LOGIN_FAIL = 1;
	}

	public static class PayRet {
		public static final int PAY_SUC = 0;
		public static final int PAY_FAIL = 1;
		/**
		 * Among the codes set by SlotMgr itself, only the proxy's own pay result can carry
		 * PAY_CANCEL.
		 */
		public static final int PAY_CANCEL = 2;
	}

	public static class AdsRetType {
		public static final int ADS_SUC = 0;
		public static final int ADS_FAIL = 1;
	}
}
