/*
 * A list of rate elements that can be written to an Android Parcel and rebuilt from one.
 * writeToParcel emits the count and then, for each element, its text, rate, submit date, reviewer
 * and summary, and readFromParcel reads them back in the same order, so the two methods must
 * always change together.
 */
package com.calletec.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ImprintRateAndReviewList extends ArrayList<ImprintRateElement> implements Parcelable {

	private static final long serialVersionUID = 663685476769879196L;
	
	public ImprintRateAndReviewList() {
		
	}
	
	public ImprintRateAndReviewList(Parcel in) 
	{
		readFromParcel(in);
	}
	
	private void readFromParcel(Parcel in) {
		clear();
		// The count written first says how many five-field records follow, and a count of 0 leaves
		// the list empty.
		int size = in.readInt();
		for(int i = 0; i < size; i++)
		{
			ImprintRateElement ie = new ImprintRateElement();
			ie.setText(in.readString());
			ie.setRate(in.readDouble());
			ie.setSubmitDate(in.readString());
			ie.setReviewer(in.readString());
			ie.setSummary(in.readString());
			
			add(ie);
		}
	}
	

	
	/**
	 * The Android framework calls this when it unpacks a Parcel holding this list, and
	 * createFromParcel hands the work to the Parcel constructor.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() 
	{
		public ImprintRateAndReviewList createFromParcel(Parcel in) {
			return new ImprintRateAndReviewList(in); 
		}

		public Object[] newArray(int size) { 
			return null;
	    }
    };

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		int size = this.size();
		dest.writeInt(size);
		
		for(int i = 0; i < size; ++i) {
		      ImprintRateElement ie = this.get(i);
		      dest.writeString(ie.getText());
		      dest.writeDouble(ie.getRate());
		      dest.writeString(ie.getSubmitDate());
		      dest.writeString(ie.getReviewer());
		      dest.writeString(ie.getSummary());
		}		
	}
}
