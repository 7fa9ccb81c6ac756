/*
 * Command-line entry point that has ORMLite generate its table config file for the PurchaseItem
 * entity.
 */
package com.main.orm_utility;

import com.j256.ormlite.android.apptools.OrmLiteConfigUtil;
import com.main.dto.PurchaseItem;

import java.io.IOException;
import java.sql.SQLException;

public class DatabaseConfigUtil extends OrmLiteConfigUtil {

	private static final Class<?>[] classes = new Class[] {PurchaseItem.class};
	

	public static void main(String[] arg) throws SQLException, IOException{
		// Covers only the classes listed above, so a new entity must be added there.
		writeConfigFile("ormlite_config.txt",classes);
		
	}
}
