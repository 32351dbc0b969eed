/*
 * Narrows the cached payment log to one operation type and one time period. Entries are loaded
 * from LogsCache newest first, then filtered by type and then by period, and each pass keeps that
 * order. The custom period bounds are static, shared by all instances, and must be set before a
 * CUSTOM filter runs.
 */
package com.lanvovel.app.payments;

import android.content.Context;

import com.lanvovel.cache.LogsCache;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.enums.LogPeriod;
import com.lanvovel.enums.LogType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FiltersForLog {
    public static Date customPeriodStart;
    public static Date customPeriodEnd;

    public List<LogModel> filterLogByOperationAndPeriod(Context context, LogType type, LogPeriod period) {
        List<LogModel> models = new LogsCache(context).loadOrderByDescend("dateInDate");
        if (models != null) {
            models = filterByOperation(models, type);
            models = filterByPeriod(models, period);
        }
        // Null only when the cache returns null.
        return models;
    }

    public List<LogModel> filterByOperation(List<LogModel> models, LogType type) {
        List<LogModel> filteredByOperationTypeModels = new ArrayList<LogModel>();
        // ALL keeps every type except CANCEL, so cancelled entries appear only when CANCEL is
        // asked for directly.
        if (type == LogType.ALL) {
            for (LogModel model : models) {
                if (model.getLogType() != LogType.CANCEL) {
                    filteredByOperationTypeModels.add(model);
                }
            }
        } else {
            for (LogModel model : models) {
                if (model.getLogType() == type) {
                    filteredByOperationTypeModels.add(model);
                }
            }
        }
        return filteredByOperationTypeModels;
    }

    public List<LogModel> filterByPeriod(List<LogModel> models, LogPeriod type) {
        List<LogModel> filteredByPeriodModels = new ArrayList<LogModel>();
        Calendar calendar = Calendar.getInstance();
        Date filter = new Date();
        switch (type) {
            case ALL:
                // ALL returns the given list itself rather than a copy.
                filteredByPeriodModels = models;
                return filteredByPeriodModels;
            case CUSTOM:
                for (LogModel model : models) {
                    // Both bounds are exclusive, so an entry stamped exactly at the start or end
                    // is dropped.
                    if (model.getDateInDate().getTime() > customPeriodStart.getTime()
                            && model.getDateInDate().getTime() < customPeriodEnd.getTime()) {
                        filteredByPeriodModels.add(model);
                    }
                }
                return filteredByPeriodModels;
            case LAST_MONTH:
                // Date takes years since 1900, so this is midnight on the first day of the current
                // month.
                Date newDate = new Date(calendar.get(Calendar.YEAR) - 1900, calendar.get(Calendar.MONTH), 1);
                filter = new Date(newDate.getYear(), newDate.getMonth(), newDate.getDate());
                break;
            // DAY_OF_WEEK runs from Sunday 1 to Saturday 7, so (d + 5) % 7 counts days since
            // Monday: Wednesday 4 gives 2, Sunday 1 gives 6, Monday 2 gives 0. A day of month that
            // falls to zero or below rolls back into the previous month.
            case LAST_WEEK:
                // Monday of the current week
                newDate = new Date(calendar.get(Calendar.YEAR) - 1900,
                        calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
                        - (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7);
                filter = new Date(newDate.getYear(), newDate.getMonth(), newDate.getDate());
                break;
        }
        for (LogModel model : models) {
            // The lower bound is inclusive, so entries from midnight of the cutoff day are kept.
            if (model.getDateInDate().getTime() >= filter.getTime()) {
                filteredByPeriodModels.add(model);
            }
        }
        return filteredByPeriodModels;
    }
}
