// Stand-in for MVCHelper's IDataAdapter (com.shizhefei.mvc), written from the app's callers.
package com.shizhefei.mvc;

/**
 * The list adapter MVCHelper hands each loaded page to, on the main thread.
 */
public interface IDataAdapter<DATA> {

	void notifyDataChanged(DATA data, boolean isRefresh);

	DATA getData();

	boolean isEmpty();
}
