/*
 * Row holder for the id, person_id, type, imei and imsi columns of the device table.
 * BeanPropertyRowMapper fills it by column name in DeviceServiceImpl. The update writes only imei
 * and imsi back, matched by id.
 */
package com.xdja.pams.scms.entity;

public class Device {

	private String id;
	private String personId;
	private String type;
	private String imei;
	private String imsi;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPersonId() {
		return personId;
	}

	public void setPersonId(String personId) {
		this.personId = personId;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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
