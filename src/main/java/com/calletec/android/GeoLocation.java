package com.calletec.android;

/**
 * A geocoded place: its "city, state" line and its position.
 */
public class GeoLocation {
	private String _city_state;
	private double _lat;
	private double _lng;

	public GeoLocation(String cityState, double latitude, double longitude) {
		_city_state = cityState;
		_lat = latitude;
		_lng = longitude;
	}

	public String getCityState() { return _city_state; }

	public double getLat() { return _lat; }

	public double getLng() { return _lng; }
}
