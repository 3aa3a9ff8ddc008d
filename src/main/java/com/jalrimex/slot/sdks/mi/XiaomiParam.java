/*
 * Holds the Mi SDK settings as SdkParamItem fields, each built from a label, a default value, a
 * description and flags. The constructor registers the supported types and the class names of
 * XiaomiApp and XiaomiProxy. XiaomiApp reads the app ID, key and ad app ID at start-up, and
 * XiaomiProxy reads the app secret at login and the two ad position IDs when showing ads. Setters
 * replace a whole item, not just its value.
 */
package com.jalrimex.slot.sdks.mi;

import com.jalrimex.slot.common.param.SdkParam;
import com.jalrimex.slot.common.param.SdkParamItem;

public class XiaomiParam extends SdkParam {

	private SdkParamItem appId = new SdkParamItem("AppId", "", "应用唯一编号,小米后台或商务获取", false);
	private SdkParamItem appKey = new SdkParamItem("AppKey", "", "应用编号对应秘钥,小米后台或商务获取", false);
	private SdkParamItem appSecret = new SdkParamItem("AppSecret", "", "应用支付秘钥,服务端使用,可通过小米后台或商务获取", true);
	/**
	 * Unlike the other items, this one has a non-empty default path and a fifth constructor
	 * argument; its description says the backend needs the domain plus this path.
	 */
	private SdkParamItem callback = new SdkParamItem("回调地址", "/order/xmCallback", "请在小米后台填写(域名+此地址)", true, true);
	
	private SdkParamItem advAppId = new SdkParamItem("AdvAppId", "", "应用小米广告编号，小米后台或商务获取", false);
	/**
	 * The splash and interstitial position items share the label "AdvPositionId", so only the
	 * field and the description tell them apart.
	 */
	private SdkParamItem advSplashPositionId = new SdkParamItem("AdvPositionId", "", "应用小米开屏广告位编号，小米后台或商务获取", false);
	private SdkParamItem advFULLSCREENPositionId = new SdkParamItem("AdvPositionId", "", "应用小米插屏广告位编号，小米后台或商务获取", false);
	
	
	
	public XiaomiParam() {
		super(30, "小米", "4.6.11", "4");
		addSupportType(2);
		addSupportType(1);
		addSupportType(4);
		// Class names are taken from getName rather than typed as strings, so renaming XiaomiApp
		// or XiaomiProxy keeps these entries in step.
		setSdkAppliClass(XiaomiApp.class.getName());
		setSdkProxyClass(XiaomiProxy.class.getName());
	}

	public SdkParamItem getAppId() {
		return appId;
	}

	public void setAppId(SdkParamItem appId) {
		this.appId = appId;
	}

	public SdkParamItem getAppKey() {
		return appKey;
	}

	public void setAppKey(SdkParamItem appKey) {
		this.appKey = appKey;
	}

	public SdkParamItem getAppSecret() {
		return appSecret;
	}

	public void setAppSecret(SdkParamItem appSecret) {
		this.appSecret = appSecret;
	}

	public SdkParamItem getCallback() {
		return callback;
	}

	public void setCallback(SdkParamItem callback) {
		this.callback = callback;
	}

	public SdkParamItem getAdvAppId() {
		return advAppId;
	}

	public void setAdvAppId(SdkParamItem advAppId) {
		this.advAppId = advAppId;
	}

	public SdkParamItem getAdvSplashPositionId() {
		return advSplashPositionId;
	}

	public void setAdvSplashPositionId(SdkParamItem advSplashPositionId) {
		this.advSplashPositionId = advSplashPositionId;
	}

	public SdkParamItem getAdvFULLSCREENPositionId() {
		return advFULLSCREENPositionId;
	}

	public void setAdvFULLSCREENPositionId(
			SdkParamItem advFULLSCREENPositionId) {
		this.advFULLSCREENPositionId = advFULLSCREENPositionId;
	}
	
}
