/*
 * Wraps a shared SaleDBAdapter for location lookups. Each method opens the connection, reads all
 * cities, a city's districts or a district's villages, closes the connection, and returns the rows
 * as a List<City>. The static database field must be assigned before any call.
 */
package com.jalrolix.bss.pos.utils;

import com.jalrolix.bss.pos.sale.localdb.SaleDBAdapter;
import com.jalrolix.bss.pos.sale.object.City;
import com.jalrolix.bss.pos.sale.object.District;
import com.jalrolix.bss.pos.sale.object.Village;

import java.util.ArrayList;
import java.util.List;

public class DataBaseUtil {
	/**
	 * Every method here uses this one adapter; it stays null until set from outside, so a call
	 * made before then fails at open().
	 */
	public static SaleDBAdapter database;

	/**
	 * get danh sach xa phuong theo quan.huyen
	 * 
	 * @param district
	 * @throws Exception 
	 */
	public static List<City> getVillageByDistrict(District district)
			throws Exception {

		database.open();
		List<City> villageList = new ArrayList<City>();
		try {
			// Villages are copied one by one into a List<City>, which compiles only because
			// Village is assignable to City; districts are handled the same way below.
			for (Village village : database
					.getVillageOrderByName(district)) {
				villageList.add(village);
			}

			database.close();
		} catch (Exception e) {
			throw e;
		}
		return villageList;
	}
	public static List<City> getCity() throws Exception {

		List<City> cityList = new ArrayList<City>();

		database.open();
		try {
			cityList = database.getAllCity();
			database.close();
		} catch (Exception e) {
			throw e;
		}
		return cityList;
	}
	/**
	 * 
	 * get danh sach quan huyen theo thanh phoo
	 * 
	 * @param _city
	 * @throws Exception 
	 */
	public static List<City> getDistrictByCity(City _city) throws Exception {

		database.open();
		List<City> districtList = new ArrayList<City>();
		try {
			for (District district : database.getDistrict(_city)) {
				districtList.add(district);
			}
			database.close();
		} catch (Exception e) {
			throw e;
		}
		return districtList;
	}
}
