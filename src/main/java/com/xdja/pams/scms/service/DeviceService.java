/*
 * Device lookups, IMEI/IMSI uniqueness checks, IMEI/IMSI updates, and filtered paging, all against
 * the device table.
 */
package com.xdja.pams.scms.service;

import java.util.List;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.bean.QueryForm;
import com.xdja.pams.scms.entity.Device;

public interface DeviceService {

	/**
	 * Returns null when no device has this card number.
	 */
	public Device getByCardNO(String cardNo);

	/**
	 * @param type "imei" or "imsi"
	 */
	public boolean isExistImeiOrImsi(String value, String type);

	public void update(Device device);

	public List<Device> queryDeviceByImeiImsiIccid(QueryForm form, Page page);
}
