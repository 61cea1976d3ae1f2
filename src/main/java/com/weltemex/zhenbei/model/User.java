/*
 * Serializable account record of five strings (id, pawd, name, nicheng and image), each with a
 * plain accessor pair and no validation.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class User implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Holds the password as plain text, which is how AppTest.loggedIn fills it, and it goes into
	 * any serialized copy as well.
	 */
	private String pawd;
	private String name;
	private String nicheng;
	private String image;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPawd() {
		return pawd;
	}

	public void setPawd(String pawd) {
		this.pawd = pawd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNicheng() {
		return nicheng;
	}

	public void setNicheng(String nicheng) {
		this.nicheng = nicheng;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

}
