/*
 * Plain holder for a scheme's name, amount and offer strings.
 */
package com.mobile.rechargeforum;

public class SchemeBean {
	private String sname, samount,soffer;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public String getSamount() {
		return samount;
	}

	public void setSamount(String samount) {
		this.samount = samount;
	}

	public String getSoffer() {
		return soffer;
	}

	public void setSoffer(String soffer) {
		this.soffer = soffer;
	}

	/**
	 * Returns only the name, so an ArrayAdapter of these beans lists names.
	 */
	@Override
	public String toString() {
		return sname;
	}

}
