/*
 * Saves every element of a list through an ORMLite RuntimeExceptionDao, wrapped in a Callable that
 * returns nothing.
 */
package com.lanvovel.cache.ormlite.batchtask;

import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.List;
import java.util.concurrent.Callable;

public class SaveListBatchTask<T, K> implements Callable<Void> {
    private List<T> persistedList;
    private RuntimeExceptionDao<T, K> dao;

    public SaveListBatchTask(List<T> persistedList, RuntimeExceptionDao<T, K> dao) {
        this.persistedList = persistedList;
        this.dao = dao;
    }

    @Override
    public Void call() throws Exception {
        for (T persisted : persistedList) {
            // createOrUpdate updates the row whose id already exists and inserts one otherwise; an
            // exception here ends the loop and leaves call.
            dao.createOrUpdate(persisted);
        }
        return null;
    }
}
