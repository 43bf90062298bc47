// Stand-in for MVCHelper's IDataSource (com.shizhefei.mvc), written from the app's callers.
package com.shizhefei.mvc;

/**
 * Loads one page. MVCHelper calls refresh and loadMore off the main thread and hasMore on it.
 */
public interface IDataSource<DATA> {

	DATA refresh() throws Exception;

	DATA loadMore() throws Exception;

	boolean hasMore();
}
