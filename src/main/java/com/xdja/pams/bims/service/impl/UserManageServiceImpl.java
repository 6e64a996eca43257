/*
 * Reads one person by id with a single joined query. The shared row mapper fills Person from the
 * person columns. The lambda then adds a Department built from the joined name.
 */
package com.xdja.pams.bims.service.impl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.support.DataAccessUtils;
import org.springframework.jdbc.core.BeanPropertyRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

import com.xdja.pams.bims.entity.Department;
import com.xdja.pams.bims.entity.Person;
import com.xdja.pams.bims.service.UserManageService;

@Service
public class UserManageServiceImpl implements UserManageService {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * Built once and reused for every query; the lambda delegates each row to it before adding the
	 * department.
	 */
	private BeanPropertyRowMapper<Person> personMapper = new BeanPropertyRowMapper<>(Person.class);

	@Override
	public Person queryPersonById(String id) {
		// singleResult gives null when no person has this id, and throws when more than one row
		// comes back. Because of the LEFT JOIN, a person without a department is still returned,
		// with a department name of null.
		return DataAccessUtils.singleResult(jdbcTemplate.query(
				"SELECT p.*, d.name AS department_name FROM person p LEFT JOIN department d ON d.id = p.department_id WHERE p.id = ?",
				(rs, rowNum) -> {
					Person person = personMapper.mapRow(rs, rowNum);
					Department department = new Department();
					department.setName(rs.getString("department_name"));
					person.setDepartment(department);
					return person;
				}, id));
	}
}
