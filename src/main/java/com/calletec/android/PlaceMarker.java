/*
 * A map overlay item that also carries a city address, an imprint index that starts at -1, and a
 * single character. The second constructor turns decimal degrees into the integer microdegrees
 * that GeoPoint takes.
 */
package com.calletec.android;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

/*
 * PlaceMarker is a container for imprint geolocations.  
 */
public class PlaceMarker extends OverlayItem {
	private String _cityAddress;
	
	private int _imprintIndex = -1;
	
	private char _drawableChar;
	
	public PlaceMarker(GeoPoint geoPoint, String title, String snippet) {
	  super(geoPoint, title, snippet);
	}
	
	public PlaceMarker(double latitude, double longitude, String title, String snippet) {
		  // Multiplying by 1E6 and casting to int truncates toward zero, so 12.3456789 becomes
		  // 12345678 and -1.0000005 becomes -1000000.
		  this( new GeoPoint((int) (latitude * 1E6), (int) (longitude * 1E6)), title, snippet);
	}
	
	public void setCityAddress(String cityAddress) { _cityAddress = cityAddress; }
	public String getCityAddress() { return _cityAddress; }
	
	public void setImprintIndex(int imprintIndex) { _imprintIndex = imprintIndex; }
	public int getImprintIndex() { return _imprintIndex; }
	
	public void setDrawableChar(char drawableChar) { _drawableChar = drawableChar; }
	public char getDrawableChar() { return _drawableChar; }
}
