/*
 * Wraps a millisecond timestamp so it can cross Android parcels and Java serialization.
 * writeToParcel writes the single long and the Parcel constructor reads it back, so both must keep
 * the same order if fields are added.
 */
package com.dalbelix.sp2p.entites;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 服务器下发的日期对象 {"time": 毫秒}
 */
public class Time implements Parcelable, Serializable {
    public long time;

    public Time() {
    }

    protected Time(Parcel in) {
        this.time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.time);
    }

    public static final Parcelable.Creator<Time> CREATOR = new Parcelable.Creator<Time>() {
        @Override
        public Time createFromParcel(Parcel source) {
            return new Time(source);
        }

        @Override
        public Time[] newArray(int size) {
            return new Time[size];
        }
    };
}
