// Stand-in for Umeng update's UpdateResponse (com.umeng.update), written from the app's callers.
package com.umeng.update;

public class UpdateResponse {

	public String version;
	public String updateLog;
}
