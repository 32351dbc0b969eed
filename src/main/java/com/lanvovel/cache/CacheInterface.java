package com.lanvovel.cache;

import com.lanvovel.cache.ormlite.DAOWrapper.DAOWrapper;

import java.util.List;

/**
 * Common operations for a cache of DTO entries of type T keyed by K. BaseCache implements every
 * method through a lazily created DAO wrapper and rethrows SQL errors unchecked. Subclasses may
 * return a more specific wrapper type from getDaoWrapper().
 */
public interface CacheInterface<T, K> {

    /**
     * Clear all cache.
     * */
    public void clear();

    /**
     * Drops the DAO wrapper of the cache.
     * */
    public void clearDaoWrapper();

    /**
     * Get data from the cache.
     * */
    public List<T> load();

    /**
     * Get data from the cache sorted in descending order
     *
     * @param fieldName is field name as it is defined in DTO class;
     * */
    public List<T> loadOrderByDescend(String fieldName);

    /**
     * Get data from the cache sorted in ascending order.
     *
     * @param fieldName is field name as it is defined in DTO class;
     * */
    public List<T> loadOrderByAscending(String fieldName);

    /**
     * Saves a given list of data to the cache.
     * */
    public void save(List<T> entries);

    /**
     * Saves a given data to the cache.
     * */
    public void save(T entry);

    /**
     * Finds an object in the cache by a given id.
     * */
    public T find(K id);

    /**
     * Finds objects in the cache by a given data sample.
     *
     * @param fieldName is field name as it is defined in DTO class;
     * @param objectList is a list of values to match;
     * */
    public <F> List<T> find(String fieldName, List<F> objectList);

    /**
     * Removes all items in the cache with a given list of ids.
     * */
    public void delete(List<K> ids);

    /**
     * Returns the DAO wrapper backing the cache.
     * */
    DAOWrapper<T, K> getDaoWrapper();
}
