/*
 * Holds a department's name; the person lookup fills it from a joined column.
 */
package com.xdja.pams.bims.entity;

public class Department {

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
