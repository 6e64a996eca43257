/*
 * One-based page number and rows per page, turned into LIMIT and OFFSET by DeviceServiceImpl.
 */
package com.xdja.pams.common.util;

public class Page {

	private int page;
	private int rp;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getRp() {
		return rp;
	}

	public void setRp(int rp) {
		this.rp = rp;
	}
}
