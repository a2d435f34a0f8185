package com.calletec.android;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlaceMarkerTest {

    @Test
    public void coordinatesBecomeMicrodegreesTruncatedTowardZero() {
        PlaceMarker marker = new PlaceMarker(45.1234567, -122.9876549, "Cafe", "1 Main St");

        assertEquals(45123456, marker.getPoint().getLatitudeE6());
        assertEquals(-122987654, marker.getPoint().getLongitudeE6());
        assertEquals("Cafe", marker.getTitle());
        assertEquals("1 Main St", marker.getSnippet());
    }
}
