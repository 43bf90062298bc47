/*
 * Replaces MainActivity's input with the upper-cased text captured by InputTextWatcher and moves
 * the cursor to its end, because setText would otherwise reset it.
 */
package com.velvalin.scanissue;

class UppercaseRunnable implements Runnable {
	final InputTextWatcher watcher;
	final String text;

	UppercaseRunnable(InputTextWatcher watcher, String text) {
		this.watcher = watcher;
		this.text = text;
	}

	@Override
	public void run() {
		watcher.activity.inputEdit.setText(text.toUpperCase());
		watcher.activity.inputEdit.setSelection(text.length());
	}
}
