package com.lanvovel.cache;

import android.content.Context;

import com.lanvovel.cache.ormlite.DAOWrapper.DAOWrapper;

import java.sql.SQLException;
import java.util.List;

/**
 * Designed for cache of data.
 *
 * @param <T> is type of a DTO class of a data;
 * @param <K> is type of the id of an entry.
 * */
public abstract class BaseCache<T, K> implements CacheInterface<T, K> {

	/**
	 * Created lazily by getDaoWrapper(). It is null until first use and again after
	 * clearDaoWrapper().
	 */
	protected DAOWrapper<T, K> daoWrapper;
	protected Context context;
    protected Class<T> daoClass;

	public BaseCache(Context context, Class<T> daoClass) {
		this.context = context;
		this.daoClass = daoClass;
	}

	public Context getContext() {
		return context;
	}

    /**
     * Clear all cache.
     * */
	@Override
	public void clear() {
		getDaoWrapper().deleteAllEntries();
	}

    /**
     * Drops the DAO wrapper so that it is created again on next access.
     * */
	@Override
	public void clearDaoWrapper() {
		// Subclasses that keep their own wrapper field must null it too, as CouponsCache and
		// LogsCache do.
		daoWrapper = null;
	}


    /**
     * Get data from the cache.
     * */
	@Override
	public List<T> load() {
		return getDaoWrapper().load();
	}

    /**
     * Get data from the cache sorted in the descending order.
     *
     * @param fieldName field name as it is defined in DTO class;
     * */
	@Override
	public List<T> loadOrderByDescend(String fieldName) {
		try {
			// Passing false selects descending order, and loadOrderByAscending passes true.
			return getDaoWrapper().loadOrderBy(fieldName, false);
		} catch (SQLException e) {
			// SQLException is checked, so it is rethrown unchecked to keep it out of the
			// CacheInterface signatures.
			throw new RuntimeException(e);
		}
	}

    /**
     * Get data from the cache sorted in ascending order.
     *
     * @param fieldName field name as it is defined in DTO class;
     * */
	@Override
	public List<T> loadOrderByAscending(String fieldName) {
		try {
			return getDaoWrapper().loadOrderBy(fieldName, true);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Saves a given list of data to the cache.
     * */
	@Override
	public void save(List<T> someEntries) {
		getDaoWrapper().save(someEntries);
	}

    /**
     * Saves a given data to the cache.
     * */
	@Override
	public void save(T entry) {
		getDaoWrapper().save(entry);
	}

    /**
     * Finds an object in the cache by a given id.
     * */
	@Override
	public T find(K id) {
		return getDaoWrapper().find(id);
	}

    /**
     * Finds a list of objects in the cache by a given data sample.
     *
     * @param fieldName field name as it is defined in DTO class;
     * @param objectList list of values to match in the cache.
     * */
	@Override
	public <F> List<T> find(String fieldName, List<F> objectList) {
		try {
			return getDaoWrapper().find(fieldName, objectList);
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
	}

    /**
     * Removes all entries in the cache with a given list of ids.
     * */
	@Override
	public void delete(List<K> ids) {
		getDaoWrapper().delete(ids);
	}

    /**
     * Returns the DAO wrapper, creating it on first access.
     * */
	@Override
	public DAOWrapper<T, K> getDaoWrapper() {
        // Reach the wrapper through this method rather than the field, since the field may be
        // null.
        if (daoWrapper == null) {
            daoWrapper = new DAOWrapper<T, K>(context, daoClass);
        }
		return daoWrapper;
	}

}
