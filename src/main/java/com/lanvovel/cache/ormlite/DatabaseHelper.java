/*
 * One shared SQLite helper for the app's cache tables. get creates it lazily from the application
 * context and hands out the same instance until release closes it. When the database file is first
 * created, onCreate makes one table per class in DatabaseConfigUtil.classes. When DATABASE_VERSION
 * rises, onUpgrade drops all of them and creates them again, so the cached rows are lost.
 */
package com.lanvovel.cache.ormlite;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.lanvovel.burgerking.R;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The one database of the app's caches: coupons, coupon types, payment logs and restaurants. The
 * tables are DatabaseConfigUtil's models, their configs res/raw/ormlite_config.txt, which it writes.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper
{
    private static final String DATABASE_NAME = "cache.db";
    /**
     * Raising this number makes the next open run onUpgrade, which empties every table.
     */
    private static final int DATABASE_VERSION = 1;

    private static DatabaseHelper helper;

    private DatabaseHelper(Context context)
    {
        // The table configs are read from the raw resource, so ORMLite need not scan annotations
        // at runtime.
        super(context, DATABASE_NAME, null, DATABASE_VERSION, R.raw.ormlite_config);
    }

    /**
     * The shared helper, opened on first use.
     */
    public static synchronized DatabaseHelper get(Context context)
    {
        if (helper == null)
        {
            // The application context is used so that the static helper keeps no activity alive.
            helper = new DatabaseHelper(context.getApplicationContext());
        }
        return helper;
    }

    /**
     * Closes the shared helper; the next get opens a new one. DAOs taken from the closed helper
     * no longer work.
     */
    public static synchronized void release()
    {
        if (helper != null)
        {
            helper.close();
            helper = null;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource)
    {
        try
        {
            for (Class<?> table : DatabaseConfigUtil.classes)
            {
                // onCreate cannot declare SQLException, so a failure is rethrown unchecked and
                // opening the database fails.
                TableUtils.createTable(connectionSource, table);
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
    }

    /**
     * The tables only cache what the server sends, so a new version drops them and starts empty.
     */
    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion)
    {
        try
        {
            for (Class<?> table : DatabaseConfigUtil.classes)
            {
                // Passing true ignores errors, so a table that is missing from the old database
                // does not stop the upgrade.
                TableUtils.dropTable(connectionSource, table, true);
            }
        }
        catch (SQLException e)
        {
            throw new RuntimeException(e);
        }
        onCreate(database, connectionSource);
    }
}
