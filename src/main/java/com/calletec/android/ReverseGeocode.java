/*
 * Converts between coordinates and addresses by calling Google geocoding endpoints over plain HTTP
 * and parsing their JSON replies. The two retrieveLocation overloads read the results array of the
 * geocode JSON endpoint: one turns coordinates into a "street~~city, state" string, the other
 * turns an address into a GeoLocation holding city text and coordinates. The two getFromLocation
 * overloads query the maps/geo endpoint through Apache HttpClient and map each Placemark into an
 * android.location.Address, up to maxResults. Every method blocks on network I/O and keeps no
 * state between calls. Failure comes back as null from retrieveLocation, or as a short or empty
 * list from getFromLocation, not as an exception.
 */
package com.calletec.android;

import android.location.Address;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReverseGeocode {

    /**
     * Builds its text from the first result only. Example: components street_number "12", route
     * "Main St", locality "Springfield" and administrative_area_level_1 "IL" give "12 Main
     * St~~Springfield, IL". It returns null when there are no results or any step throws.
     */
    public static String retrieveLocation(double lat, double lon) {

        // Locale.US keeps the decimal separator a dot whatever the device locale is, and %f prints
        // six decimals, so 40.5 becomes "40.500000".
        String googleReverseGeocodeUrl = String.format(Locale.US, "http://maps.googleapis.com/maps/api/geocode/json?latlng=%f,%f&sensor=false", lat,
                lon);

        try {
            URL url = new URL(googleReverseGeocodeUrl);
            URLConnection conn = url.openConnection();
            StringBuilder sb = new StringBuilder();
            // A read failure is only printed, which leaves sb empty or partial. The JSONObject
            // constructor below then throws on it, and the outer catch turns that into a null
            // result.
            try {
                BufferedReader inputStream = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String tempData = null;
                while ((tempData = inputStream.readLine()) != null) {
                    sb.append(tempData + "\n");
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            final JSONObject jsonDictionary = new JSONObject(sb.toString());
            // A reply without a "results" array makes getJSONArray throw, which also ends in null.
            JSONArray jsonLocationArray = jsonDictionary.getJSONArray("results");
            if (jsonLocationArray.length() > 0) {

                final JSONObject firstLocationDetail = (JSONObject) jsonLocationArray.get(0);

                String streetNumber = "";
                String route = "";
                String city = "";
                String state = "";
                String country = "";

                final String cityType = "locality";

                final JSONArray locationDetailAddress = firstLocationDetail.getJSONArray("address_components");
                // One component can carry several types, and each matching type assigns that
                // component's short_name. A later component with the same type overwrites an
                // earlier one. Components with none of the five types are ignored.
                for (int x = 0; x < locationDetailAddress.length(); x++) {
                    final JSONObject tempAddress = (JSONObject) locationDetailAddress.get(x);
                    final JSONArray typeAddressArray = tempAddress.getJSONArray("types");
                    for (int y = 0; y < typeAddressArray.length(); y++) {
                        final String tempType = typeAddressArray.getString(y);
                        if (tempType.equalsIgnoreCase("street_number")) {
                            streetNumber = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase("route")) {
                            route = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase(cityType)) {
                            city = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase("administrative_area_level_1")) {
                            state = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase("country")) {
                            country = tempAddress.getString("short_name");
                        }
                    }
                }

                // When there is no first-level administrative area, the country short name takes
                // its place: city "X" with country "SG" gives "X, SG".
                if (state == null || state.length() == 0) {
                    state = country;
                }

                // trim removes the space left by a missing part, so an empty number with route
                // "Main St" gives "Main St", and both parts empty give "".
                final String streetInfo = String.format("%s %s", streetNumber, route).trim();
                // trim strips only whitespace. With city and state both empty the result is ",",
                // and with only the city empty it is ", IL".
                final String cityInfo = String.format("%s, %s", city, state).trim();

                // Callers must split on "~~" to separate the street part from the city part.
                return String.format("%s~~%s", streetInfo, cityInfo).trim();
            }
        } catch (final Exception e) {
            // Any failure ends here and falls through to the null return. This covers a bad URL, a
            // connection error, a missing key, or an entry that is not a JSON object.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Forward lookup. It returns a GeoLocation built from the "city, state" text and the
     * geometry.location lat/lng of the first result, or null on no results or any exception.
     */
    public static GeoLocation retrieveLocation(String cityAddress) {

        String googleReverseGeocodeUrl;

        try {

            // URLEncoder uses form encoding, which turns spaces into '+', so each '+' is rewritten
            // as %20: "San Jose CA" becomes "San%20Jose%20CA". A literal plus in the input is
            // already "%2B" and stays unchanged.
            String addressToSearch = URLEncoder.encode(cityAddress, "UTF-8").replaceAll("\\+", "%20");
            googleReverseGeocodeUrl = String.format("http://maps.googleapis.com/maps/api/geocode/json?address=%s&sensor=false", addressToSearch);

            final URL url = new URL(googleReverseGeocodeUrl);
            final URLConnection conn = url.openConnection();
            final StringBuilder sb = new StringBuilder();
            // A read failure behaves as in the coordinate overload: sb stays short and the parse
            // below throws, so the result is null.
            try {
                final BufferedReader inputStream = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
                String tempData = null;
                while ((tempData = inputStream.readLine()) != null) {
                    sb.append(tempData + "\n");
                }
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            final JSONObject jsonDictionary = new JSONObject(sb.toString());
            JSONArray jsonLocationArray = jsonDictionary.getJSONArray("results");
            if (jsonLocationArray.length() > 0) {

                final JSONObject firstLocationDetail = (JSONObject) jsonLocationArray.get(0);

                final JSONArray locationDetailAddress = firstLocationDetail.getJSONArray("address_components");

                // The geometry is read before the components are scanned, so a result without
                // geometry.location aborts the whole call with null.
                final JSONObject geoLocationCoordinates = firstLocationDetail.getJSONObject("geometry").getJSONObject("location");

                String streetNumber = "";
                String route = "";
                String city = "";
                String state = "";
                String country = "";

                final String cityType = "locality";

                // Uses the same type matching and last-wins rule as the coordinate overload.
                for (int x = 0; x < locationDetailAddress.length(); x++) {
                    final JSONObject tempAddress = (JSONObject) locationDetailAddress.get(x);
                    final JSONArray typeAddressArray = tempAddress.getJSONArray("types");
                    for (int y = 0; y < typeAddressArray.length(); y++) {
                        final String tempType = typeAddressArray.getString(y);
                        if (tempType.equalsIgnoreCase("street_number")) {
                            streetNumber = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase("route")) {
                            route = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase(cityType)) {
                            city = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase("administrative_area_level_1")) {
                            state = tempAddress.getString("short_name");
                        } else if (tempType.equalsIgnoreCase("country")) {
                            country = tempAddress.getString("short_name");
                        }
                    }
                }

                if (state == null || state.length() == 0) {
                    state = country;
                }

                final String cityInfo = String.format("%s, %s", city, state).trim();

                // getDouble throws if lat or lng is missing or not numeric, and that path also
                // returns null.
                return new GeoLocation(cityInfo, geoLocationCoordinates.getDouble("lat"), geoLocationCoordinates.getDouble("lng"));
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    // http://maps.google.com/maps/geo?q=175.000000,-33.000000&output=json&sensor=false
    public static List<Address> getFromLocation(double lat, double lon, int maxResults) {
        // Plain concatenation uses Double.toString, which is locale-independent, so -33.0 is sent
        // as "-33.0".
        final String urlStr = "http://maps.google.com/maps/geo?q=" + lat + "," + lon + "&output=json&sensor=false";

        // Stays empty if the request fails. The JSON parse below then throws, and the method
        // returns the empty list.
        String apiResponse = "";
        final List<Address> retList = new ArrayList<Address>();
        // Each call creates its own client. Its connection manager is shut down after the request,
        // on both the success path and the IOException path.
        final HttpClient client = new DefaultHttpClient();
        try {

            final HttpGet getRequest = new HttpGet(urlStr);

            final HttpResponse response = client.execute(getRequest);
            final HttpEntity entity = response.getEntity();

            final BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
            String buff = null;
            while ((buff = br.readLine()) != null) {
                // Lines are joined with nothing between them before parsing.
                apiResponse += buff;
            }
            br.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();
        // {
        // "name": "1600 AMPHITHEATRE PKWY",
        // "Status": {
        // "code": 200,
        // "request": "geocode"
        // },
        // "Placemark": [{
        // "id": "p1",
        // "address": "1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA",
        // "AddressDetails": {
        // "Country": {
        // "CountryNameCode": "US",
        // "AdministrativeArea": {
        // "AdministrativeAreaName": "CA",
        // "SubAdministrativeArea": {
        // "SubAdministrativeAreaName": "Santa Clara",
        // "Locality": {
        // "LocalityName": "Mountain View",
        // "Thoroughfare": {
        // "ThoroughfareName": "1600 Amphitheatre Pkwy"
        // },
        // "PostalCode": {
        // "PostalCodeNumber": "94043"
        // }
        // }
        // }
        // }
        // }
        // },
        // "ExtendedData": {
        // "LatLonBox": {
        // "north": 37.4251957,
        // "south": 37.4207370,
        // "east": -122.081345,
        // "west": -122.085502
        // }
        // },
        // "Point": {
        // "coordinates": [-122.083423, 37.4229664, 0]
        // }
        // }]
        // }
        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject(apiResponse);

            // A reply without a Placemark array throws here and yields the empty list.
            final JSONArray array = jsonObject.getJSONArray("Placemark");
            for (int i = 0; i < array.length(); i++) {
                // The limit counts placemarks examined, not addresses added. With maxResults 2 and
                // a malformed first placemark, at most one address comes back. A maxResults of 0
                // or less returns an empty list.
                if (i >= maxResults) {
                    break;
                }
                final Address addy = new Address(Locale.getDefault());
                // Any required key missing from this placemark throws JSONException. The catch
                // prints it and continues, so a partly filled Address is never added.
                try {

                    JSONObject jsl = array.getJSONObject(i);

                    // Get the formatted address
                    String temp = jsl.getString("address");

                    // Keeps only the text before the first comma: "A, B, C" becomes "A".
                    if (temp.contains(",")) {

                        temp = temp.split(",")[0];
                    }
                    addy.setAddressLine(0, temp);

                    // Get the lat/long
                    final JSONArray coords = jsl.getJSONObject("Point").getJSONArray("coordinates");
                    // Coordinates arrive as longitude, latitude, altitude, so index 1 is the
                    // latitude. With fewer than two entries, latitude and longitude are left
                    // unset.
                    if (coords.length() > 1) {
                        addy.setLatitude(coords.getDouble(1));
                        addy.setLongitude(coords.getDouble(0));
                    }

                    // AddressDetails
                    jsl = jsl.getJSONObject("AddressDetails").getJSONObject("Country");
                    // CountryName is optional and may be stored as null. CountryNameCode and
                    // AdministrativeAreaName are required.
                    addy.setCountryName(jsl.optString("CountryName", null));
                    addy.setCountryCode(jsl.getString("CountryNameCode"));

                    // Administrative Area
                    jsl = jsl.getJSONObject("AdministrativeArea");
                    addy.setAdminArea(jsl.getString("AdministrativeAreaName"));

                    // sub-admin area
                    if (jsl.has("SubAdministrativeArea")) {

                        // jsl moves down into SubAdministrativeArea only when it exists. Locality
                        // is then looked up there, and otherwise directly under
                        // AdministrativeArea.
                        jsl = jsl.getJSONObject("SubAdministrativeArea");

                        addy.setSubAdminArea(jsl.getString("SubAdministrativeAreaName"));
                    }

                    // sub-sub admin area
                    jsl = jsl.getJSONObject("Locality");
                    // Reached only if Locality exists at the level jsl points to, because the
                    // lookup above throws otherwise and the placemark is dropped. PostalCode and
                    // Thoroughfare are optional children of Locality.
                    addy.setLocality(jsl.getString("LocalityName"));
                    if (jsl.has("PostalCode")) {
                        addy.setPostalCode(jsl.getJSONObject("PostalCode").getString("PostalCodeNumber"));
                    }

                    // thoroughfare - probably street name...
                    if (jsl.has("Thoroughfare")) {

                        addy.setThoroughfare(jsl.getJSONObject("Thoroughfare").getString("ThoroughfareName"));
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                // Reached only when every required field of this placemark was read.
                retList.add(addy);
            }
        } catch (final JSONException e) {
            // Only the initial parse and the Placemark lookup can throw here, and both run before
            // anything is added, so the list is empty at this point.
            return retList;
        }
        return retList;
    }

    // http://maps.google.com/maps/geo?q=175.000000,-33.000000&output=json&sensor=false
    public static List<Address> getFromLocation(String cityAddress, int maxResults) {
        // Same request, parsing and limit rules as the coordinate overload, but the query is
        // free-text address.
        String urlStr;

        String apiResponse = "";
        final List<Address> retList = new ArrayList<Address>();
        final HttpClient client = new DefaultHttpClient();
        try {

            // Spaces become %20 as in retrieveLocation(String). An UnsupportedEncodingException
            // from encode is an IOException, so it is caught below and leads to an empty list.
            String addressToSearch = URLEncoder.encode(cityAddress, "UTF-8").replaceAll("\\+", "%20");
            urlStr = "http://maps.google.com/maps/geo?q=" + addressToSearch + "&output=json&sensor=false";

            final HttpGet getRequest = new HttpGet(urlStr);

            final HttpResponse response = client.execute(getRequest);
            final HttpEntity entity = response.getEntity();

            final BufferedReader br = new BufferedReader(new InputStreamReader(entity.getContent()));
            String buff = null;
            while ((buff = br.readLine()) != null) {
                apiResponse += buff;
            }
            br.close();
        } catch (final IOException e) {
            e.printStackTrace();
        }
        client.getConnectionManager().shutdown();
        // {
        // "name": "1600 AMPHITHEATRE PKWY",
        // "Status": {
        // "code": 200,
        // "request": "geocode"
        // },
        // "Placemark": [{
        // "id": "p1",
        // "address": "1600 Amphitheatre Pkwy, Mountain View, CA 94043, USA",
        // "AddressDetails": {
        // "Country": {
        // "CountryNameCode": "US",
        // "AdministrativeArea": {
        // "AdministrativeAreaName": "CA",
        // "SubAdministrativeArea": {
        // "SubAdministrativeAreaName": "Santa Clara",
        // "Locality": {
        // "LocalityName": "Mountain View",
        // "Thoroughfare": {
        // "ThoroughfareName": "1600 Amphitheatre Pkwy"
        // },
        // "PostalCode": {
        // "PostalCodeNumber": "94043"
        // }
        // }
        // }
        // }
        // }
        // },
        // "ExtendedData": {
        // "LatLonBox": {
        // "north": 37.4251957,
        // "south": 37.4207370,
        // "east": -122.081345,
        // "west": -122.085502
        // }
        // },
        // "Point": {
        // "coordinates": [-122.083423, 37.4229664, 0]
        // }
        // }]
        // }
        JSONObject jsonObject;
        try {

            jsonObject = new JSONObject(apiResponse);

            // A reply without Placemark, or an empty body after a failed request, throws here and
            // returns the empty list.
            final JSONArray array = jsonObject.getJSONArray("Placemark");
            for (int i = 0; i < array.length(); i++) {
                if (i >= maxResults) {
                    break;
                }
                final Address addy = new Address(Locale.getDefault());
                try {

                    JSONObject jsl = array.getJSONObject(i);

                    // Get the formatted address
                    String temp = jsl.getString("address");

                    if (temp.contains(",")) {
                        temp = temp.split(",")[0];
                    }
                    addy.setAddressLine(0, temp);

                    // Get the lat/long
                    final JSONArray coords = jsl.getJSONObject("Point").getJSONArray("coordinates");
                    if (coords.length() > 1) {
                        addy.setLatitude(coords.getDouble(1));
                        addy.setLongitude(coords.getDouble(0));
                    }

                    // AddressDetails
                    jsl = jsl.getJSONObject("AddressDetails").getJSONObject("Country");
                    addy.setCountryName(jsl.optString("CountryName", null));
                    addy.setCountryCode(jsl.getString("CountryNameCode"));

                    // Administrative Area
                    jsl = jsl.getJSONObject("AdministrativeArea");
                    addy.setAdminArea(jsl.getString("AdministrativeAreaName"));

                    // sub-admin area
                    if (jsl.has("SubAdministrativeArea")) {

                        // The Locality lookup that follows depends on whether this descent
                        // happened.
                        jsl = jsl.getJSONObject("SubAdministrativeArea");

                        addy.setSubAdminArea(jsl.getString("SubAdministrativeAreaName"));
                    }

                    // sub-sub admin area
                    jsl = jsl.getJSONObject("Locality");
                    addy.setLocality(jsl.getString("LocalityName"));
                    if (jsl.has("PostalCode")) {
                        addy.setPostalCode(jsl.getJSONObject("PostalCode").getString("PostalCodeNumber"));
                    }

                    // thoroughfare - probably street name...
                    if (jsl.has("Thoroughfare")) {

                        addy.setThoroughfare(jsl.getJSONObject("Thoroughfare").getString("ThoroughfareName"));
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                    continue;
                }
                retList.add(addy);
            }
        } catch (final JSONException e) {
            // Nothing has been added when this catch runs, so the list returned is empty.
            return retList;
        }
        return retList;
    }
}
