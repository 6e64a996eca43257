/*
 * Loads one person by id, department name included.
 */
package com.xdja.pams.bims.service;

import com.xdja.pams.bims.entity.Person;

public interface UserManageService {

	public Person queryPersonById(String id);
}
