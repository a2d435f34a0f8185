package com.calletec.android;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The image URLs of one banner set (photos, flyers or PDF pages), parcelled one string each.
 */
public class ImprintBannerList extends ArrayList<String> implements Parcelable {

	private static final long serialVersionUID = -2304687165250985431L;

	public ImprintBannerList() {

	}

	public ImprintBannerList(Parcel in)
	{
		readFromParcel(in);
	}

	private void readFromParcel(Parcel in) {
		clear();
		int size = in.readInt();
		for(int i = 0; i < size; i++)
		{
			add(in.readString());
		}
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator()
	{
		public ImprintBannerList createFromParcel(Parcel in) {
			return new ImprintBannerList(in);
		}

		public Object[] newArray(int size) {
			return new ImprintBannerList[size];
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
		      dest.writeString(this.get(i));
		}
	}
}
