/*
 * Bundles an average rating, a total count and a list of individual rate elements, and converts
 * them to and from an Android Bundle under three fixed keys.
 */
package com.calletec.android;

import android.os.Bundle;

public class ImprintRateAndReview {

	/**
	 * The no-argument constructor leaves -1 here, but fromBundle yields 0 when its key is absent,
	 * because Bundle.getDouble then defaults to 0.
	 */
	private double _avgrate = -1;
	private int _count;
	private ImprintRateAndReviewList _element_list;
	
	public ImprintRateAndReview() {
		
	}
	
	public ImprintRateAndReview(double average, int total, ImprintRateAndReviewList elementlist) {
			_avgrate = average;
			_count = total;
			_element_list = elementlist;
	}
	
	public double getAverage() { return _avgrate; }
	public void setAverage(double average) { _avgrate = average;}
	public void setTotal(int total) { _count = total; }
	public int getTotal() { return _count; }
	public void setElementList(ImprintRateAndReviewList elementlist) { _element_list = elementlist; }
	public ImprintRateAndReviewList getElementList() { return _element_list; }
	
	public Bundle toBundle() {
		Bundle b = new Bundle();

		// These keys must match the ones read in fromBundle exactly, spelling included, and the
		// list goes in through its own writeToParcel.
		b.putDouble("imprintAvarageRate", _avgrate);
		b.putInt("imprintTotalRate", _count);
		b.putParcelable("imprintRateAndReviewList", _element_list);
		
		return b;
	}
	
	/**
	 * If the list key is missing, the rebuilt object gets a null element list.
	 */
	public static ImprintRateAndReview fromBundle(Bundle b) {
		return new ImprintRateAndReview(b.getDouble("imprintAvarageRate"), b.getInt("imprintTotalRate"), b.getParcelable("imprintRateAndReviewList"));
	}
}
