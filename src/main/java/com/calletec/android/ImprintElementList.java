package com.calletec.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Parcels each listing element field by field, so the order of writes in writeToParcel must match
 * the order of reads in readFromParcel.
 */
public class ImprintElementList extends ArrayList<ImprintElement> implements Parcelable {

	private static final long serialVersionUID = 4417832975516062318L;

	public ImprintElementList() {

	}

	public ImprintElementList(Parcel in)
	{
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		clear();
		int size = in.readInt();
		for(int i = 0; i < size; i++)
		{
			ImprintElement ie = new ImprintElement();
			ie.setName(in.readString());
			ie.setStreet(in.readString());
			ie.setCityStateZip(in.readString());
			ie.setExtraLineList(in.createStringArrayList());
			ie.setPhoneList(in.createStringArrayList());
			ie.setDistance(in.readDouble());
			ie.setLat(in.readDouble());
			ie.setLng(in.readDouble());
			ie.setImageLogo(in.readString());
			ie.setGeoLocationIndex(in.readInt());

			add(ie);
		}
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public ImprintElementList createFromParcel(Parcel in) {
			return new ImprintElementList(in);
		}

		public Object[] newArray(int size) {
			return new ImprintElementList[size];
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
		      ImprintElement ie = this.get(i);
		      dest.writeString(ie.getName());
		      dest.writeString(ie.getStreet());
		      dest.writeString(ie.getCityStateZip());
		      dest.writeStringList(ie.getExtraLineList());
		      dest.writeStringList(ie.getPhoneList());
		      dest.writeDouble(ie.getDistance());
		      dest.writeDouble(ie.getLat());
		      dest.writeDouble(ie.getLng());
		      dest.writeString(ie.getImageLogo());
		      dest.writeInt(ie.getGeoLocationIndex());
		}
	}
}
