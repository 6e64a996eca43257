/*
 * Looks up names in the common_code table, where a code is unique only together with its type.
 */
package com.xdja.pams.syms.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.xdja.pams.syms.service.CommonCodePbService;

@Service
public class CommonCodePbServiceImpl implements CommonCodePbService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	@Override
	public String getCodeNameByCode(String code, String type) {
		// queryForList yields the name column as strings; singleResult returns null when nothing
		// matches and throws when several rows match.
		return DataAccessUtils.singleResult(jdbcTemplate.queryForList(
				"SELECT name FROM common_code WHERE code = ? AND type = ?", String.class, code, type));
	}
}
