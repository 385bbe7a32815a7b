/*
 * Plain text fields of an ad; both start as empty strings rather than null.
 */
package com.cc.promote.j;

public class BaseAdInfo {

	public String title = "";
	public String description = "";
}
