/*
 * Holds a mutable enabled flag plus an optional Book and Video. Only the flag is set at
 * construction, so both media fields stay null until their setters run.
 */
package com.velvalin.scanissue.state;

import com.velvalin.scanissue.model.Book;
import com.velvalin.scanissue.model.Video;

public class MediaHolder {

	private boolean enabled;
	private Book book;
	private Video video;

	public MediaHolder(boolean e) {
		this.enabled = e;
	}
	public boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public Book getBook() {
		return book;
	}
	public void setBook(Book book) {
		this.book = book;
	}
	public Video getVideo() {
		return video;
	}
	public void setVideo(Video video) {
		this.video = video;
	}

}
