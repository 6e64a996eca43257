/*
 * Reads setting values from the system_config table by code.
 */
package com.xdja.pams.syms.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.xdja.pams.syms.service.SystemConfigPbService;

@Service
public class SystemConfigPbServiceImpl implements SystemConfigPbService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public String getValueByCode(String code) {
		// An unknown code gives null, and a code stored twice makes singleResult throw; the value
		// is returned as stored, without trimming or conversion.
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList(
				"SELECT config_value FROM system_config WHERE code = ?", String.class, code));
	}
}
