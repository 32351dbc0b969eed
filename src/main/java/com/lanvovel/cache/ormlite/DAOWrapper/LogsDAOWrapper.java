/*
 * Data access for log entries that adds a query for entries dated within the last month, newest
 * first.
 */
package com.lanvovel.cache.ormlite.DAOWrapper;

import android.content.Context;

import com.lanvovel.cache.ormlite.logs.LogModel;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class LogsDAOWrapper extends DAOWrapper<LogModel, Long>
{
	public LogsDAOWrapper(Context context)
	{
		super(context, LogModel.class);
	}
	
	public List<LogModel> loadLogs() throws SQLException
    {
		QueryBuilder<LogModel, Long> queryBuilder = getDao().queryBuilder();
		Where<LogModel, Long> where = queryBuilder.where();
		
		where.gt("dateInDate", createDateMonthAgo());		
		// Descending, so the most recent entry is first.
		queryBuilder.orderBy("dateInDate", false);
		PreparedQuery<LogModel> preparedQuery = queryBuilder.prepare();
		
		return getDao().query(preparedQuery);
    }

	private Object createDateMonthAgo()
	{		
		Calendar calendar = Calendar.getInstance();
		// Cutoff is the current time moved back one calendar month.
		calendar.add(Calendar.MONTH, -1);
		
		return calendar.getTime();
	}
}
