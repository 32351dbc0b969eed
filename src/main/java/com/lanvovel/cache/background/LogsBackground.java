/*
 * Looks up one log entry by its id in the local log cache and reports it to the fragment as the
 * request result.
 */
package com.lanvovel.cache.background;

import com.lanvovel.background.AbstractSoapBackground;
import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.exceptions.CancelSoapException;
import com.lanvovel.exceptions.SoapException;
import com.lanvovel.soap.interfaces.SoapFragmentInterface;

public class LogsBackground extends AbstractSoapBackground<Long, LogModel>
{
	public LogsBackground(SoapFragmentInterface<LogModel> fragment)
	{
		super(fragment);
	}
	
	@Override
	protected void background(Long id) throws SoapException, CancelSoapException
	{		
		LogsCache cache = LogsCache.getCache(getContext());
		// Takes a single id as the request parameter; the cache is obtained with the task's
		// Context.
		LogModel logModel = cache.find(id);
		
		// Whatever the lookup yields is passed on as the result.
		result(logModel);
	}
}
