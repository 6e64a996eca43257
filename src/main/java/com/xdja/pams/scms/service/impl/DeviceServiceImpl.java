/*
 * JDBC access to the device table through the Spring JdbcTemplate. Each query selects the same
 * five columns and maps rows with one shared BeanPropertyRowMapper. The filtered query builds its
 * SQL and its argument list side by side, so placeholders and values stay in the same order.
 */
package com.xdja.pams.scms.service.impl;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.xdja.pams.common.util.Page;
import com.xdja.pams.scms.bean.QueryForm;
import com.xdja.pams.scms.entity.Device;
import com.xdja.pams.scms.service.DeviceService;

@Service
public class DeviceServiceImpl implements DeviceService {

	/**
	 * card_no is used only in a WHERE clause, so it is never copied into Device.
	 */
	private static final String SELECT = "SELECT id, person_id, type, imei, imsi FROM device";

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private BeanPropertyRowMapper<Device> deviceMapper = new BeanPropertyRowMapper<>(Device.class);

	@Override
	public Device getByCardNO(String cardNo) {
		// singleResult turns no match into null and throws if a card number matches several rows.
		return DataAccessUtils.singleResult(jdbcTemplate.query(SELECT + " WHERE card_no = ?", deviceMapper, cardNo));
	}

	@Override
	public boolean isExistImeiOrImsi(String value, String type) {
		// Any type other than "imsi", null included, selects imei, so only these two fixed names
		// are ever joined into the SQL text.
		String column = "imsi".equals(type) ? "imsi" : "imei";
		// COUNT(*) always yields exactly one row, so queryForObject does not fail for a missing
		// value; it returns 0, which gives false.
		return jdbcTemplate.queryForObject("SELECT COUNT(*) FROM device WHERE " + column + " = ?", Integer.class, value) > 0;
	}

	@Override
	public void update(Device device) {
		jdbcTemplate.update("UPDATE device SET imei = ?, imsi = ? WHERE id = ?", device.getImei(), device.getImsi(), device.getId());
	}

	@Override
	public List<Device> queryDeviceByImeiImsiIccid(QueryForm form, Page page) {
		// The always-true condition lets every optional filter begin with AND.
		StringBuilder sql = new StringBuilder(SELECT).append(" WHERE 1 = 1");
		List<Object> args = new ArrayList<>();
		if (StringUtils.isNotBlank(form.getImei())) {
			sql.append(" AND imei = ?");
			args.add(form.getImei());
		}
		if (StringUtils.isNotBlank(form.getImsi())) {
			sql.append(" AND imsi = ?");
			args.add(form.getImsi());
		}
		// Paging values are appended last because their placeholders come last.
		sql.append(" ORDER BY id LIMIT ? OFFSET ?");
		args.add(page.getRp());
		// Page 3 with rp 10 gives OFFSET (3 - 1) * 10 = 20, so rows 21 to 30 are returned.
		args.add((page.getPage() - 1) * page.getRp());
		return jdbcTemplate.query(sql.toString(), deviceMapper, args.toArray());
	}
}
