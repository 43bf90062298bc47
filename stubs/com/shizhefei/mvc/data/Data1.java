// Stand-in for MVCHelper's Data1 holder (com.shizhefei.mvc.data), written from the app's callers.
package com.shizhefei.mvc.data;

public class Data1<VALUE1> {

	private VALUE1 value1;

	public VALUE1 getValue1() {
		return value1;
	}

	public void setValue1(VALUE1 value1) {
		this.value1 = value1;
	}
}
