package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Address;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs against the geocoding stand-in (stubs/geocode), reached through the hosts file in surefire's argLine. */
@RunWith(RobolectricTestRunner.class)
public class ReverseGeocodeTest {

    static Process server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/geocode/GeocodeServer.java")
                .redirectErrorStream(true).start();
        // The first line says it listens; anything else (a stand-in already started by hand) is shown.
        System.out.println(new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
    }

    @AfterClass
    public static void stopStandIn() {
        server.destroy();
    }

    @Test
    public void coordinatesGiveTheNearestStreetAndCityLine() {
        assertEquals("100 Congress Ave~~Austin, TX", ReverseGeocode.retrieveLocation(30.2652, -97.7441));
        assertEquals("5 Avenue Anatole France~~Paris, FR", ReverseGeocode.retrieveLocation(48.8580, 2.2950));

        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY); // a decimal comma
        try {
            assertEquals("100 Congress Ave~~Austin, TX", ReverseGeocode.retrieveLocation(30.2652, -97.7441));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void addressWordsGiveTheCityLineAndPosition() {
        GeoLocation location = ReverseGeocode.retrieveLocation("2100 guadalupe, AUSTIN");
        assertEquals("Austin, TX", location.getCityState());
        assertEquals(30.2845, location.getLat(), 1e-9);
        assertEquals(-97.7420, location.getLng(), 1e-9);

        assertEquals("München, BY", ReverseGeocode.retrieveLocation("Marienplatz München").getCityState());
        assertEquals("Москва, Москва", ReverseGeocode.retrieveLocation("Красная площадь, Москва").getCityState());
        assertNull(ReverseGeocode.retrieveLocation("Nowhere Lane, Atlantis"));
    }

    @Test
    public void getFromLocationGivesAddressesUpToMax() {
        List<Address> near = ReverseGeocode.getFromLocation(47.6100, -122.3450, 2);
        assertEquals(2, near.size());
        Address pike = near.get(0);
        assertEquals("85 Pike St", pike.getAddressLine(0));
        assertEquals("Seattle", pike.getLocality());
        assertEquals("98101", pike.getPostalCode());
        assertEquals("WA", pike.getAdminArea());
        assertEquals("King County", pike.getSubAdminArea());
        assertEquals("85 Pike St", pike.getThoroughfare());
        assertEquals("United States", pike.getCountryName());
        assertEquals("US", pike.getCountryCode());
        assertEquals(47.6097, pike.getLatitude(), 1e-9);
        assertEquals(-122.3422, pike.getLongitude(), 1e-9);
        assertEquals("400 Broad St", near.get(1).getAddressLine(0));

        List<Address> austin = ReverseGeocode.getFromLocation("Austin TX", 5);
        assertEquals(2, austin.size());
        assertEquals("Austin", austin.get(1).getLocality());
        assertEquals("78705", austin.get(1).getPostalCode());
        assertEquals(30.2845, austin.get(1).getLatitude(), 1e-9);
        assertEquals(1, ReverseGeocode.getFromLocation("Austin TX", 1).size());
        assertEquals("Москва", ReverseGeocode.getFromLocation("Москва", 5).get(0).getLocality());
    }

    @Test
    public void placemarksWithoutAPostalCodeAreKept() {
        Address hongKong = ReverseGeocode.getFromLocation(22.2801, 114.1590, 1).get(0);
        assertEquals("Hong Kong", hongKong.getLocality());
        assertNull(hongKong.getPostalCode());
        assertEquals("HK", ReverseGeocode.getFromLocation("Road Central Hong Kong", 1).get(0).getCountryCode());
    }
}
