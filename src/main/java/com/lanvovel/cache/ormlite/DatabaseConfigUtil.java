/*
 * Command-line tool that writes the ORMLite table configuration file for the four model classes in
 * the list below.
 */
package com.lanvovel.cache.ormlite;

import com.lanvovel.cache.ormlite.coupons.CouponModel;
import com.lanvovel.cache.ormlite.coupons.type.CouponsTypesModel;
import com.lanvovel.cache.ormlite.logs.LogModel;
import com.lanvovel.cache.ormlite.restaurants.RestaurantModel;
import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil
{
	/**
	 * Each class listed here gets a table entry; a model missing from this list gets none.
	 */
	static final Class<?>[] classes = new Class[]
	{
		CouponModel.class,
		CouponsTypesModel.class,
		LogModel.class,
		RestaurantModel.class,
	};

	public static void main(String[] args) throws SQLException, IOException
	{
		// The path is relative, so it resolves against the working directory the tool is run from.
		writeConfigFile(new File("src/main/res/raw/ormlite_config.txt"), classes);
	}
}
