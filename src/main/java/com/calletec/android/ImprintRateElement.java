/*
 * Holds one review entry: its text, a numeric rate, a submit date string, a reviewer and a
 * summary, with getters and setters and no validation.
 */
package com.calletec.android;

public class ImprintRateElement {
	private String _text, _submitdate;
	/**
	 * NaN marks a rate that was never set, as after the no-argument constructor, so test it with
	 * Double.isNaN.
	 */
	private double _value = Double.NaN;
	private String _reviewer;
	private String _summary;
	
	public ImprintRateElement() {
		
	}
	
	/**
	 * Leaves reviewer and summary null, and Parcel.writeString then writes them out as null
	 * strings.
	 */
	public ImprintRateElement(String text, double rate, String submitDate) {
		_text = text;
		_value = rate;
		_submitdate = submitDate;
	}
	
	public ImprintRateElement(String text, double rate, String submitDate, String reviewer, String summary) {
		_text = text;
		_value = rate;
		_submitdate = submitDate;
		_reviewer = reviewer;
		_summary = summary;
	}
	
	public String getText() { return _text; }
	public void setText(String text) { _text = text; }
	
	public double getRate()  { return _value; }
	public void  setRate(double rate) { _value = rate; }
	
	public String getSubmitDate()  { return _submitdate; }
	public void  setSubmitDate(String submitDate) { _submitdate = submitDate; }
	
	public void setReviewer(String reviewer) { _reviewer = reviewer; }
	public String getReviewer() { return _reviewer; }
	
	public void setSummary(String summary) { _summary = summary; }
	public String getSummary() { return _summary; }
}
