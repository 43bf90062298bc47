/*
 * Holds one mutable boolean flag, set at construction and read or replaced through its accessors.
 */
package com.velvalin.scanissue.state;

public class FlagBox {

	private boolean enabled;

	public FlagBox(boolean e) {
		this.enabled = e;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
