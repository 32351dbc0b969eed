/*
 * Shared cache of LogModel rows using a LogsDAOWrapper, which supplies loadLogs. getCache returns
 * one lazily created instance, but the public constructor also allows separate instances.
 */
package com.lanvovel.cache;

import android.content.Context;

import com.lanvovel.cache.ormlite.DAOWrapper.LogsDAOWrapper;
import com.lanvovel.cache.ormlite.logs.LogModel;

import java.sql.SQLException;
import java.util.List;

public class LogsCache extends BaseCache<LogModel, Long> {

    private static LogsCache logsCache;
    /**
     * Separate from the base class field of the same name, and clearDaoWrapper resets both.
     */
    protected LogsDAOWrapper daoWrapper;

    public static LogsCache getCache(Context context) {
        if (logsCache == null) {
            logsCache = new LogsCache(context);
        }
        return logsCache;
    }

    public LogsCache(Context context) {
        super(context, LogModel.class);
    }

    @Override
    public LogsDAOWrapper getDaoWrapper() {
        if (daoWrapper == null) {
            daoWrapper = new LogsDAOWrapper(context);
        }
        return daoWrapper;
    }

    public List<LogModel> loadLog() {
        try {
            return getDaoWrapper().loadLogs();
        } catch (SQLException e) {
            // SQLException is rethrown unchecked, as in BaseCache's ordered loads.
            throw new RuntimeException(e);
        }
    }

    @Override
    public void clearDaoWrapper() {
        daoWrapper = null;
        super.clearDaoWrapper();
    }
}
