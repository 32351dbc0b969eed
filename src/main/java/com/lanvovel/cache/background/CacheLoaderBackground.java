/*
 * Runs a load off the main thread and hands the result to a fragment that implements
 * CacheFragmentInterface, calling its onLoadEnd once the work finishes. The constructor takes
 * Resources and the hosting Activity from that fragment, and subclasses read them through
 * getResources and getContext while working in the background. loadForeignCollectionToList is a
 * helper that copies a lazily loaded ORMLite collection into a plain list.
 */
package com.lanvovel.cache.background;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import com.lanvovel.cache.fragment.CacheFragmentInterface;
import com.j256.ormlite.dao.CloseableIterator;
import com.j256.ormlite.dao.ForeignCollection;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public abstract class CacheLoaderBackground<T> extends AsyncTask<Void, Integer, T>
{
    private CacheFragmentInterface<T> fragment;
    private Context context;
    private Resources resources; 

	public CacheLoaderBackground(CacheFragmentInterface<T> fragment)
	{
		super();
		this.fragment = fragment;
        // The fragment passed in must also be an android Fragment, or this cast throws
        // ClassCastException; getActivity returns null if the fragment is not attached yet.
        this.resources = ((Fragment)fragment).getResources();
        this.context = ((Fragment)fragment).getActivity();
	}	
	
	@Override
	protected void onPostExecute(T result)
	{
		// Hands the result to the fragment first and only then runs the base AsyncTask handling.
		fragment.onLoadEnd(result);
		
		super.onPostExecute(result);
	}
	
	public <K> List<K> loadForeignCollectionToList(ForeignCollection<K> coupons)
	{
		List<K> list = new ArrayList<K>();
		// The iterator keeps a database cursor open, so it is closed in the finally block even
		// when reading a row throws; a failed close is only printed, and the rows read so far are
		// still returned.
		CloseableIterator<K> iterator = coupons.closeableIterator();
		
		try
		{
			while(iterator.hasNext())
			{
				K item = iterator.next();
				
				list.add(item);
			}
		}
		finally
		{
			try
			{
				iterator.close();
			}
			catch(SQLException exception)
			{
				exception.printStackTrace();
			}
		}

		return list;
	}

    public Resources getResources()
    {
        return resources;
    }

    public Context getContext()
    {
        return context;
    }
}
