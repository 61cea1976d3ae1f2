/*
 * Serializable holder of six strings: a name, four ordered slots named first, second, three and
 * four, and one named chihuan. Each has a plain getter and setter with no checks, so any of them
 * may be null.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class DDSTModel implements Serializable {

	/**
	 * A fixed serialVersionUID means Java serialization does not derive one from the class shape,
	 * so adding a field alone does not reject older serialized copies.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String first;
	private String second;
	private String three;
	private String four;
	private String chihuan;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFirst() {
		return first;
	}

	public void setFirst(String first) {
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public void setSecond(String second) {
		this.second = second;
	}

	public String getThree() {
		return three;
	}

	public void setThree(String three) {
		this.three = three;
	}

	public String getFour() {
		return four;
	}

	public void setFour(String four) {
		this.four = four;
	}

	public String getChihuan() {
		return chihuan;
	}

	public void setChihuan(String chihuan) {
		this.chihuan = chihuan;
	}

}
