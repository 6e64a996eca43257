/*
 * Plain holder for one person record. UserManageServiceImpl fills the string fields through
 * BeanPropertyRowMapper, which matches result columns to properties by name. Underscored column
 * names map to camel-case properties. The department is not filled that way; the same service's
 * row callback attaches it afterwards.
 */
package com.xdja.pams.bims.entity;

public class Person {

	private String name;
	private String code;
	private String position;
	private String mobile;
	private String identifier;
	private String police;
	/**
	 * Set by UserManageServiceImpl to a new Department that carries only the joined name, even
	 * when no department row matched.
	 */
	private Department department;
	private String depCode;
	private String personType;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getIdentifier() {
		return identifier;
	}

	public void setIdentifier(String identifier) {
		this.identifier = identifier;
	}

	public String getPolice() {
		return police;
	}

	public void setPolice(String police) {
		this.police = police;
	}

	public Department getDepartment() {
		return department;
	}

	public void setDepartment(Department department) {
		this.department = department;
	}

	public String getDepCode() {
		return depCode;
	}

	public void setDepCode(String depCode) {
		this.depCode = depCode;
	}

	public String getPersonType() {
		return personType;
	}

	public void setPersonType(String personType) {
		this.personType = personType;
	}
}
