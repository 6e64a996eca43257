/*
 * Optional IMEI and IMSI filters; a blank value adds no condition to the device query.
 */
package com.xdja.pams.scms.bean;

public class QueryForm {

	private String imei;
	private String imsi;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}
}
