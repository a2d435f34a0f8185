package com.calletec.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ModelBundleTest {

    /** Writes the Bundle to a real Parcel and reads it back, as Android does between screens. */
    static Bundle throughParcel(Bundle b) {
        Parcel p = Parcel.obtain();
        try {
            b.writeToParcel(p, 0);
            p.setDataPosition(0);
            return p.readBundle(Imprint.class.getClassLoader());
        } finally {
            p.recycle();
        }
    }

    static ArrayList<String> list(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }

    static ImprintBannerList banners(String... urls) {
        ImprintBannerList l = new ImprintBannerList();
        l.addAll(Arrays.asList(urls));
        return l;
    }

    @Test
    public void imprintKeepsEveryFieldThroughBundleAndParcel() {
        ImprintElementList elements = new ImprintElementList();
        elements.add(new ImprintElement("Cafe", "1 Main St", "Austin, TX 78701", list("Open late"),
                list("512-555-0100", "512-555-0101"), 1.5, 30.25, -97.75, "cafe.png", 3));
        elements.add(new ImprintElement("Deli", null, "Austin, TX 78702", null, list(), -1, Double.NaN,
                Double.NaN, null, -1));
        Imprint in = new Imprint("Gallery", list("Art", "Food"), "Slogan", "Description", "logo.png", 2.25, 4,
                "5 Elm St", "Austin, TX 78703", "512-555-0199", 30.27, -97.74, true, true, false, true,
                "coupon.png", "Ad sentence", list("ad1.png", "ad2.png"), "www.example.com", "a@example.com",
                list("menu1.html"), "http://video", true, 7, elements, list("profile"),
                banners("p1.jpg", "p2.jpg"), banners("f1.jpg"), banners());

        Imprint out = Imprint.fromBundle(throughParcel(in.toBundle()));

        assertEquals("Gallery", out.getName());
        assertEquals(list("Art", "Food"), out.getCategoryList());
        assertEquals("Slogan", out.getSlogan());
        assertEquals("Description", out.getDescription());
        assertEquals("logo.png", out.getImageLogo());
        assertEquals(2.25, out.getDistance(), 0);
        assertEquals(4, out.getPremiumLevel());
        assertEquals("5 Elm St", out.getStreet());
        assertEquals("Austin, TX 78703", out.getCityStateZip());
        assertEquals("512-555-0199", out.getPhone());
        assertEquals(30.27, out.getLat(), 0);
        assertEquals(-97.74, out.getLng(), 0);
        assertTrue(out.isWebsite());
        assertTrue(out.hasCoupon());
        assertFalse(out.hasCreditCard());
        assertTrue(out.hasCheckBook());
        assertEquals("coupon.png", out.getCouponImageUrl());
        assertEquals("Ad sentence", out.getADSentence());
        assertEquals(list("ad1.png", "ad2.png"), out.getADImageList());
        assertEquals("www.example.com", out.getWebSiteUrl());
        assertEquals("a@example.com", out.getEmailAddress());
        assertEquals(list("menu1.html"), out.getMenuList());
        assertEquals("http://video", out.getVideoUrl());
        assertTrue(out.isYouTube());
        assertEquals(7, out.getGeoLocationIndex());
        assertEquals(list("profile"), out.getProfileList());
        assertEquals(list("p1.jpg", "p2.jpg"), out.getPhotoImageList());
        assertEquals(list("f1.jpg"), out.getFlyerImageList());
        assertEquals(0, out.getPdfImageList().size());

        assertEquals(2, out.getElementList().size());
        ImprintElement first = out.getElementList().get(0);
        assertEquals("Cafe", first.getName());
        assertEquals("1 Main St", first.getStreet());
        assertEquals("Austin, TX 78701", first.getCityStateZip());
        assertEquals(list("Open late"), first.getExtraLineList());
        assertEquals(list("512-555-0100", "512-555-0101"), first.getPhoneList());
        assertEquals(1.5, first.getDistance(), 0);
        assertEquals(30.25, first.getLat(), 0);
        assertEquals(-97.75, first.getLng(), 0);
        assertEquals("cafe.png", first.getImageLogo());
        assertEquals(3, first.getGeoLocationIndex());
        ImprintElement second = out.getElementList().get(1);
        assertEquals("Deli", second.getName());
        assertNull(second.getStreet());
        assertNull(second.getExtraLineList());
        assertEquals(list(), second.getPhoneList());
        assertTrue(Double.isNaN(second.getLat()));
        assertNull(second.getImageLogo());
        assertEquals(-1, second.getGeoLocationIndex());
    }

    @Test
    public void accessoryKeepsItsFieldsAndPhysicalPathThroughBundle() {
        ImprintAccessory in = new ImprintAccessory("Flyer", "800", "icon", "background", "<html>x</html>");
        in.setPhysicalPath("/data/flyer.png");

        ImprintAccessory out = ImprintAccessory.fromBundle(throughParcel(in.toBundle()));

        assertEquals("Flyer", out.getTitle());
        assertEquals("800", out.getSubTitle());
        assertEquals("icon", out.getDrawableImageName());
        assertEquals("background", out.getBackgroundImageName());
        assertEquals("<html>x</html>", out.getAccssoryUrl());
        assertEquals("/data/flyer.png", out.getPhysicalPath());
    }

    static ImprintRateAndReviewList twoReviews() {
        ImprintRateAndReviewList reviews = new ImprintRateAndReviewList();
        reviews.add(new ImprintRateElement("Great food", 4.5, "2026-01-02", "Ann", "Great"));
        reviews.add(new ImprintRateElement("Slow", 2.0, "2026-02-03"));
        return reviews;
    }

    static void assertTwoReviews(ImprintRateAndReviewList reviews) {
        assertEquals(2, reviews.size());
        ImprintRateElement first = reviews.get(0);
        assertEquals("Great food", first.getText());
        assertEquals(4.5, first.getRate(), 0);
        assertEquals("2026-01-02", first.getSubmitDate());
        assertEquals("Ann", first.getReviewer());
        assertEquals("Great", first.getSummary());
        ImprintRateElement second = reviews.get(1);
        assertEquals("Slow", second.getText());
        assertEquals(2.0, second.getRate(), 0);
        assertNull(second.getReviewer());
        assertNull(second.getSummary());
    }

    @Test
    public void ratingsKeepTheirReviewsThroughBundleAndParcel() {
        ImprintRateAndReview out = ImprintRateAndReview.fromBundle(
                throughParcel(new ImprintRateAndReview(3.25, 2, twoReviews()).toBundle()));
        assertEquals(3.25, out.getAverage(), 0);
        assertEquals(2, out.getTotal());
        assertTwoReviews(out.getElementList());

        com.gallalia.www.ImprintRateAndReview app = com.gallalia.www.ImprintRateAndReview.fromBundle(
                throughParcel(new com.gallalia.www.ImprintRateAndReview(4.0, 2, twoReviews()).toBundle()));
        assertEquals(4.0, app.getAverage(), 0);
        assertEquals(2, app.getTotal());
        assertTwoReviews(app.getElementList());
    }
}
