/*
 * Mutable holder for one rating entry: its text, its numeric rate and its submit date kept as a
 * string, each with a getter and setter.
 */
package com.gallalia.www;

class ImprintRateElement {
    /**
     * Stays NaN until set, so an element made with the no-argument constructor returns NaN from
     * getRate.
     */
    private double _value = Double.NaN;
    private String _text;
    private String _submitdate;

    public ImprintRateElement() {
    }

    public ImprintRateElement(String text, double rate, String submitDate) {
        _text = text;
        _value = rate;
        _submitdate = submitDate;
    }

    public String getText() {
        return _text;
    }

    public void setText(String text) {
        _text = text;
    }

    public double getRate() {
        return _value;
    }

    public void setRate(double rate) {
        _value = rate;
    }

    public String getSubmitDate() {
        return _submitdate;
    }

    public void setSubmitDate(String submitDate) {
        _submitdate = submitDate;
    }
}
