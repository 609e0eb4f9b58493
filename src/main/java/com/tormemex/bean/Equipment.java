/*
 * Holds one device record with name, device code, identification code, type and phone number.
 */
package com.tormemex.bean;

/**
 * 设备（本地数据库 equipment 表的一行）
 */
public class Equipment {
	private String name;
	private String devicecode;
	private String identificationcode;
	private String type;
	private String tel;

	/**
	 * Lets a record be filled field by field through the setters.
	 */
	public Equipment() {
	}

	/**
	 * The device code comes before the name here, the reverse of the field order, so callers must
	 * pass arguments in this order.
	 */
	public Equipment(String devicecode, String name, String identificationcode,
			String type, String tel) {
		this.devicecode = devicecode;
		this.name = name;
		this.identificationcode = identificationcode;
		this.type = type;
		this.tel = tel;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDevicecode() {
		return devicecode;
	}

	public void setDevicecode(String devicecode) {
		this.devicecode = devicecode;
	}

	public String getIdentificationcode() {
		return identificationcode;
	}

	public void setIdentificationcode(String identificationcode) {
		this.identificationcode = identificationcode;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
