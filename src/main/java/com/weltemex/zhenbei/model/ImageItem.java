/*
 * Serializable record of one image: a name, a path and a selected flag that starts false. Each is
 * read and set through plain accessors with no validation.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
	private String imageName;
	private String imagePath;
	private boolean selected;

	public String getImageName() {
		return imageName;
	}

	public void setImageName(String imageName) {
		this.imageName = imageName;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

}
