/*
 * Wraps a single mutable boolean, set by the constructor and changed only through setEnabled.
 */
package com.velvalin.scanissue.state;

public class FlagHolder {

	private boolean enabled;

	public FlagHolder(boolean e) {
		this.enabled = e;
	}

	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
