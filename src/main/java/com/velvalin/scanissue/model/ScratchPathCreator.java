/*
 * Rebuilds ScratchPath objects from a Parcel through ScratchPath's Parcel constructor; newArray
 * returns an array of the given size with null entries.
 */
package com.velvalin.scanissue.model;

import android.os.Parcel;
import android.os.Parcelable;

class ScratchPathCreator implements Parcelable.Creator<ScratchPath> {

	@Override
	public ScratchPath createFromParcel(Parcel in) {
		return new ScratchPath(in);
	}

	@Override
	public ScratchPath[] newArray(int size) {
		return new ScratchPath[size];
	}
}
