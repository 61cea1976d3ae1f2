/*
 * Serializable pair of strings, name and cishu, with plain accessors; cishu is text, so it is not
 * parsed as a number here.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class RutuoModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String name;
	private String cishu;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCishu() {
		return cishu;
	}

	public void setCishu(String cishu) {
		this.cishu = cishu;
	}

}
