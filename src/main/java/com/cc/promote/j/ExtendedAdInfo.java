/*
 * Adds a url to the ad text, which also defaults to an empty string.
 */
package com.cc.promote.j;

public final class ExtendedAdInfo extends BaseAdInfo {

	public String url = "";
}
