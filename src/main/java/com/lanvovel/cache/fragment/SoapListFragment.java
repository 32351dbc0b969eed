/*
 * List fragment that starts a background request on every resume and fills its ListView with the
 * adapter from onCreateAdapter when the request succeeds. It keeps the scroll position in index
 * and top: onPause records it, onSaveInstanceState stores it in the Bundle, and onActivityCreated
 * reads it back. The ListView is looked up in onStart, so every later method that touches list
 * needs onStart to have run.
 */
package com.lanvovel.cache.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lanvovel.burgerking.R;

public abstract class SoapListFragment<I, T> extends SoapUpdateFragment<I, T> implements SoapListFragmentInterface, AbsListView.OnScrollListener, AdapterView.OnItemClickListener
{
	/**
	 * Position of the first visible row; top is that row's pixel offset from the list's top edge.
	 */
	private int index = 0;
	private int top = 0;
	
	private ArrayAdapter adapter;
	private ListView list;

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		if(savedInstanceState != null)
		{
			// Restored before super runs, so the position is in place before any later lifecycle
			// step uses it.
			index = savedInstanceState.getInt("index");
			top = savedInstanceState.getInt("top");
		}
			
		super.onActivityCreated(savedInstanceState);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		
		outState.putInt("index", index);
		outState.putInt("top", top);
	}

	@Override
	public int onListViewIdFind()
	{
		// Default list id; subclasses with another layout override this.
		return R.id.coupons_list;
	}
	
	@Override
	public boolean isDataLoaded()
	{
		// While this returns false, onResume always takes the request branch and never restores
		// the list position.
		return false;
	}
	
	@Override
	public void onStart() 
	{
		super.onStart();
		
		setUpListView();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();

		// Tells an existing adapter to refresh before it may be replaced by a new one.
		resetListData();
		
		if(isDataLoaded())
		{
			buildCouponsList();
			loadListPosition();
		}
		else
		{
			// Shows the update dialog and starts the request with the subclass's parameters.
			startBackgroundRequest(onCreateBackgroundRequestParams());
		}
	}

	protected void resetListData()
	{
		if(adapter != null)
			adapter.notifyDataSetChanged();
	}
	
	private void setUpListView()
	{
		list = (ListView) getView().findViewById(onListViewIdFind());
		list.setOnItemClickListener(this);
	}
	
	public void loadListPosition()
	{
		// Reapplies the saved position, for example index 12 and top -30 puts row 12 thirty pixels
		// above the top edge.
		list.setSelectionFromTop(index, top);
	}
	
	@Override
	public void onSoapSuccess(T result)
	{		
		// The list is filled before super dismisses the update dialog.
		buildCouponsList();
		
		super.onSoapSuccess(result);
	}

	public void buildCouponsList() 
	{
		adapter = onCreateAdapter();
        
        list.setAdapter(adapter);
        // Scroll callbacks are attached here, together with the adapter.
        list.setOnScrollListener(this);
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount)
	{	
	}
	
	@Override
	public void onPause() 
	{
		super.onPause();
		
		saveListPosition();
	}
	
	private void saveListPosition()
	{
		// A partly scrolled first row has a negative getTop, which is kept as top.
		index = list.getFirstVisiblePosition();
        View v = list.getChildAt(0);
        // An empty list has no child, so top falls back to 0.
        top = (v == null) ? 0 : v.getTop();
	}
	
	protected abstract I[] onCreateBackgroundRequestParams();
}
