/*
 * Base type that the whole slot_config.json is bound to through getParam. It carries the channel's
 * numeric id, naming fields, the feature types it supports and the class names SlotMgr uses.
 * SlotMgr.form sends sdkId with every server request.
 */
package com.jalrimex.slot.common.param;

import java.util.ArrayList;
import java.util.List;

/**
 * 渠道参数的基类: 渠道编号、名称、渠道SDK版本、参数版本, 支持的功能类型, 以及框架要创建的渠道类.
 */
public class SdkParam {

	/**
	 * Sent as the sdkId form field on every request.
	 */
	private int sdkId;
	private String sdkName;
	private String sdkVersion;
	private String paramVersion;
	/**
	 * Starts empty; addSupportType appends without checking for duplicates.
	 */
	private List<Integer> supportTypes = new ArrayList<Integer>();
	/**
	 * Kept under the same keys that SlotMgr.create reads straight from the config.
	 */
	private String sdkAppliClass;
	private String sdkProxyClass;

	public SdkParam(int sdkId, String sdkName, String sdkVersion, String paramVersion) {
		this.sdkId = sdkId;
		this.sdkName = sdkName;
		this.sdkVersion = sdkVersion;
		this.paramVersion = paramVersion;
	}

	public int getSdkId() {
		return sdkId;
	}

	public void addSupportType(int type) {
		supportTypes.add(type);
	}

	public String getSdkAppliClass() {
		return sdkAppliClass;
	}

	public void setSdkAppliClass(String sdkAppliClass) {
		this.sdkAppliClass = sdkAppliClass;
	}

	public String getSdkProxyClass() {
		return sdkProxyClass;
	}

	public void setSdkProxyClass(String sdkProxyClass) {
		this.sdkProxyClass = sdkProxyClass;
	}
}
