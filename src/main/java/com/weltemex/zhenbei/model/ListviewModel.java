/*
 * Serializable row of four strings (id, time, isread and nexttime), read and written through plain
 * accessors. isread is text and not a boolean, so callers compare strings; YuyuedetailAdapter
 * displays the time field.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class ListviewModel implements Serializable {

	private static final long serialVersionUID = 1L;
	private String id;
	private String time;
	private String isread;
	private String nexttime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIsread() {
		return isread;
	}

	public void setIsread(String isread) {
		this.isread = isread;
	}

	public String getNexttime() {
		return nexttime;
	}

	public void setNexttime(String nexttime) {
		this.nexttime = nexttime;
	}

}
