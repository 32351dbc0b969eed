/*
 * Callback that CacheLoaderBackground calls on the main thread with the loaded value.
 */
package com.lanvovel.cache.fragment;

public interface CacheFragmentInterface<T>
{
	void onLoadEnd(T result);
}
