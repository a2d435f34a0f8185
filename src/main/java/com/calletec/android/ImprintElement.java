/*
 * Holds the display data for one imprint: a name, two address strings, optional lists of extra
 * lines and phone numbers, a logo string, a distance, a latitude and longitude pair, and an index.
 * It is a mutable holder with no logic, and the full constructor and the setters keep the list
 * references they are given rather than copying them.
 */
package com.calletec.android;

import java.util.ArrayList;

public class ImprintElement  {
	private String _name, _street, _city_state_zip;
	private ArrayList<String> _extra_line_list = null;
	private ArrayList<String> _phone_list = null;
	private String _image_logo;
	/**
	 * -1 is the value the no-argument constructor leaves, which sets an unset distance apart from
	 * a zero or positive one.
	 */
	private double _distance = -1; 
	/**
	 * NaN until set, so callers must test it with Double.isNaN, because NaN compares unequal even
	 * to itself.
	 */
	private double _lat = Double.NaN;
	private double _lng = Double.NaN;
	/**
	 * -1 when unset, which is never a valid list position.
	 */
	private int _geoLocation_index = -1;
	
	/**
	 * Leaves each field at its declared default, for the setters to fill in afterwards.
	 */
	public ImprintElement() {
		
	}
	
	/**
	 * Stores every argument as given, with no checks, so latitude and longitude may be any double,
	 * including NaN.
	 */
	public ImprintElement(String name, String street, String citystatezip, ArrayList<String> extraLineList, ArrayList<String> phoneList, double distance, double latitude, double longitude, String imagelogo, int geoLocationIndex) {
		_name = name;
		
		_street = street;
		_city_state_zip = citystatezip;
		
		_extra_line_list = extraLineList;
		_phone_list = phoneList;
		
		_lat = latitude;
		_lng = longitude;
		_image_logo = imagelogo;
		_distance = distance;
		_geoLocation_index = geoLocationIndex;
	}
	
	public String getName() { return _name; }
	public void setName(String name) { _name = name; }
	
	public String getImageLogo() { return _image_logo; }
	public void setImageLogo(String imagelogo) { _image_logo = imagelogo; }
	
	public double getDistance() { return _distance; }
	public void setDistance(double distance) { _distance = distance; }
	
	public double getLat()  { return _lat; }
	public void setLat(double lat)  { _lat = lat; }
	
	public double getLng() { return _lng; }
	public void setLng(double lng) { _lng = lng; }	

	public void setStreet(String street) { _street = street; }
	public String getStreet() { return _street; }
	
	public void setCityStateZip(String citystatezip) { _city_state_zip = citystatezip; }
	public String getCityStateZip() { return _city_state_zip; }
	
	public void setPhoneList(ArrayList<String> phoneList) { _phone_list = phoneList; }
	public ArrayList<String> getPhoneList() { return _phone_list; }
	
	public void setExtraLineList(ArrayList<String> extraLineList) { _extra_line_list = extraLineList; }
	public ArrayList<String> getExtraLineList() { return _extra_line_list; }
	
	public void setGeoLocationIndex(int geoLocationindex) { _geoLocation_index = geoLocationindex; }
	public int getGeoLocationIndex() { return _geoLocation_index; }
}
