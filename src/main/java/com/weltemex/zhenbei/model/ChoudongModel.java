/*
 * Serializable holder for three String values, each read and written through a plain getter and
 * setter; the fixed serialVersionUID keeps stored instances readable while the fields stay
 * compatible.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class ChoudongModel implements Serializable {

	private static final long serialVersionUID = -4737071235417540980L;
	private String name;
	private String yundongcishu;
	private String fashengxingcishu;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getYundongcishu() {
		return yundongcishu;
	}

	public void setYundongcishu(String yundongcishu) {
		this.yundongcishu = yundongcishu;
	}

	public String getFashengxingcishu() {
		return fashengxingcishu;
	}

	public void setFashengxingcishu(String fashengxingcishu) {
		this.fashengxingcishu = fashengxingcishu;
	}

}
