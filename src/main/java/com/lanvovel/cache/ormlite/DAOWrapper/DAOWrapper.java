/*
 * Generic wrapper around an ORMLite RuntimeExceptionDao for one entity class and its id type. The
 * DAO is fetched from DatabaseHelper on first use and then reused, and every method works through
 * getDao. Most calls throw unchecked exceptions on database errors; the query-builder methods
 * declare SQLException instead.
 */
package com.lanvovel.cache.ormlite.DAOWrapper;

import android.content.Context;

import com.lanvovel.cache.ormlite.DatabaseHelper;
import com.lanvovel.cache.ormlite.batchtask.SaveListBatchTask;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

public class DAOWrapper<T, K>
{
    private RuntimeExceptionDao<T, K> dao;
    private Context context;
    private Class<T> daoClass;

	public DAOWrapper(Context context, Class<T> daoClass)
	{
		this.context = context;
        this.daoClass = daoClass;
	}
	
	protected DatabaseHelper getDatabaseHelper()
	{
		return DatabaseHelper.get(context);
	}

	protected RuntimeExceptionDao<T, K> getDao()
    {
        // Fetched lazily and cached in dao.
        if(dao == null)
            dao = getDatabaseHelper().getRuntimeExceptionDao(daoClass);

        return dao;
    }

    public void deleteAllEntries()
    {
        try
        {
            // With no where clause, the delete builder removes every row of the table.
            getDao().deleteBuilder().delete();
        }
        catch(SQLException exception)
        {
            exception.printStackTrace();
        }
    }

	public void save(List<T> persistedList)
	{
		// The whole list is saved in a single batch through SaveListBatchTask.
		SaveListBatchTask task = new SaveListBatchTask<>(persistedList, getDao());

		getDao().callBatchTasks(task);
	}

	public void save(T persisted)
	{
		// Inserts the object or updates the row with the same id.
		getDao().createOrUpdate(persisted);
	}

	public List<T> load()
	{
		return getDao().queryForAll();		
	}

    public List<T> loadOrderBy(String column, boolean asc) throws SQLException
    {
        QueryBuilder<T, K> queryBuilder = getDao().queryBuilder();
        queryBuilder.orderBy(column, asc);

        PreparedQuery<T> preparedQuery = queryBuilder.prepare();
        // asc false sorts descending; column must be a database column name.
        return getDao().query(preparedQuery);
    }

	public void delete(List<K> ids)
	{
		getDao().deleteIds(ids);
	}

    public T find(K id)
    {
        return getDao().queryForId(id);
    }

    public <F> List<T> find(String column, List<F> values) throws SQLException
    {
        QueryBuilder<T, K> queryBuilder = getDao().queryBuilder();

        Where<T, K> where = queryBuilder.where();
        where.in(column, values);

        PreparedQuery<T> preparedQuery = queryBuilder.prepare();
        return getDao().query(preparedQuery);
    }

    public void delete(K id)
    {
        getDao().deleteById(id);
    }
}
