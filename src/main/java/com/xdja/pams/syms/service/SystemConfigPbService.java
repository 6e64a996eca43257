/*
 * Reads one system setting's value by its code.
 */
package com.xdja.pams.syms.service;

public interface SystemConfigPbService {

	public String getValueByCode(String code);
}
