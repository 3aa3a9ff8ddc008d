/*
 * One named channel parameter with its value, description and two flags. Subclasses of SdkParam
 * hold these, and SlotMgrTest reads their values through getValue.
 */
package com.jalrimex.slot.common.param;

/**
 * 渠道参数项: 名称、值、说明; server 为服务端使用的参数, fixed 为不可改的固定值.
 * 配置中只写 value, 例如 "appId": {"value": "..."}.
 */
public class SdkParamItem {

	private String name;
	private String value;
	private String desc;
	private boolean server;
	private boolean fixed;

	/**
	 * With the no-arg constructor, an item built from a config entry that gives only value keeps
	 * both flags false and name and desc null.
	 */
	public SdkParamItem() {
	}

	public SdkParamItem(String name, String value, String desc, boolean server) {
		// The four-argument form always sets fixed to false.
		this(name, value, desc, server, false);
	}

	public SdkParamItem(String name, String value, String desc, boolean server, boolean fixed) {
		this.name = name;
		this.value = value;
		this.desc = desc;
		this.server = server;
		this.fixed = fixed;
	}

	public String getValue() {
		return value;
	}

	/**
	 * setValue is not blocked by fixed; SlotMgrTest changes a position id through it.
	 */
	public void setValue(String value) {
		this.value = value;
	}
}
