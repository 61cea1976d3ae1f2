/*
 * Serializable bookable item with an id, a name and an ischecked flag that starts false.
 * YuyueAdapter shows the name and writes each tick into ischecked.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class YuyueModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private boolean ischecked;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIschecked() {
		return ischecked;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

}
