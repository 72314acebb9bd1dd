package com.jalrolix.bss.pos.sale.common;

import com.jalrolix.bss.pos.sale.object.City;

public class Area {
	private City city;
	private City district;
	private City village;

	private static Area instance = null;

	/**
	 * This method set the fields
	 * 
	 */
	private Area() {
		city = new City();
		district = new City();
		village = new City();
	}

	/**
	 * This method set the City object
	 * 
	 * @param city
	 *            City object
	 */
	private void setCity(City city) {
		this.city = city;
	}

	/**
	 * This method set the District object
	 * 
	 * @param district
	 *            District object
	 */
	private void setDistrict(City district) {
		this.district = district;
	}

	/**
	 * This method set the Village object
	 * 
	 * @param village
	 *            Village object
	 */
	private void setVillage(City village) {
		this.village = village;
	}

	/**
	 * This method get the City object
	 * 
	 * @return City object
	 */
	private City getCity() {
		return this.city;
	}

	/**
	 * This method get the District object
	 * 
	 * @return District object
	 */
	private City getDistrict() {
		return this.district;
	}

	/**
	 * This method get the Village object
	 * 
	 * @return Village object
	 */
	private City getVillage() {
		return this.village;
	}

	/**
	 * This method get the Area object
	 * 
	 * @return Area object
	 */
	public static Area getInstance() {
		if (instance == null) {
			instance = new Area();
		}
		return instance;
	}

	/**
	 * This method set the City object
	 * 
	 * @param city
	 *            City object
	 */
	public synchronized void setInstanceCity(City city) {
		instance.setCity(city);
	}

	/**
	 * This method set the District object
	 * 
	 * @param district
	 *            District object
	 */
	public synchronized void setInstanceDistrict(City district) {
		instance.setDistrict(district);
	}

	/**
	 * This method set the Village object
	 * 
	 * @param village
	 *            Village object
	 */
	public synchronized void setInstanceVillage(City village) {
		instance.setVillage(village);
	}

	/**
	 * This method get the City object
	 * 
	 * @return City object
	 */
	public synchronized City getInstanceCity() {
		return instance.getCity();
	}

	/**
	 * This method get the District object
	 * 
	 * @return District object
	 */
	public synchronized City getInstanceDistrict() {
		return instance.getDistrict();
	}

	/**
	 * This method get the Village object
	 * 
	 * @return Village object
	 */
	public synchronized City getInstanceVillage() {
		return instance.getVillage();
	}
}
