/*
 * Empty Serializable type with no fields beyond its fixed version id.
 */
package com.weltemex.zhenbei.model;

import java.io.Serializable;

public class HospitalModel implements Serializable {

	private static final long serialVersionUID = 1L;

}
