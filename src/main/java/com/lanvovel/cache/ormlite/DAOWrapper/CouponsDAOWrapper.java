/*
 * Data access for coupons that adds a query for coupons whose start date falls within the last
 * month, newest first; all other operations come from DAOWrapper.
 */
package com.lanvovel.cache.ormlite.DAOWrapper;

import android.content.Context;

import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class CouponsDAOWrapper extends DAOWrapper<CouponModel, Long>
{
	public CouponsDAOWrapper(Context context)
	{
		super(context, CouponModel.class);
	}
	
	public List<CouponModel> loadLastMonth() throws SQLException
    {
	   	QueryBuilder<CouponModel, Long> queryBuilder = getDao().queryBuilder();
		Where<CouponModel, Long> where = queryBuilder.where();
		   
		where.gt(CouponModel.START_DATE_FIELD_NAME, createDateMonthAgo());
		// false means descending, so the newest start date comes first.
		queryBuilder.orderBy(CouponModel.START_DATE_FIELD_NAME, false);
		PreparedQuery<CouponModel> preparedQuery = queryBuilder.prepare();
		   
		return getDao().query(preparedQuery);
   }
	
	private Object createDateMonthAgo()
	{		
		Calendar calendar = Calendar.getInstance();
		// Calendar clamps the day, so from 31 March the cutoff becomes 28 or 29 February at the
		// current time of day.
		calendar.add(Calendar.MONTH, -1);
		
		return calendar.getTime();
	}
}
