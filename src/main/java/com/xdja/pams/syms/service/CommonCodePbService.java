/*
 * Resolves a code to its display name within a code type.
 */
package com.xdja.pams.syms.service;

public interface CommonCodePbService {

	public String getCodeNameByCode(String code, String type);
}
