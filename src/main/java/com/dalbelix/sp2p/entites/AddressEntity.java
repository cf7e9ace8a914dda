/*
 * Holds one address record and lets it pass between Android components as a Parcelable.
 * writeToParcel flattens the fields in a fixed order, and the protected Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.dalbelix.sp2p.entites;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地址实体类
 */
public class AddressEntity implements Parcelable {
    public String address;
    public String allAddress;
    public String area;
    public int entityId;
    public int id;
    public boolean persistent;
    public String receiver;
    public String sign;
    public int status;
    public String tel;
    public Time time;
    public int user_id;
    public String appSign;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in declaration order, and the Parcel constructor must read them in
        // exactly this sequence with the same types, or every later value is misread.
        dest.writeString(this.address);
        dest.writeString(this.allAddress);
        dest.writeString(this.area);
        dest.writeInt(this.entityId);
        dest.writeInt(this.id);
        // The boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.persistent ? (byte) 1 : (byte) 0);
        dest.writeString(this.receiver);
        dest.writeString(this.sign);
        dest.writeInt(this.status);
        dest.writeString(this.tel);
        // Time is nested as its own Parcelable, so Time must implement Parcelable for this call to
        // compile.
        dest.writeParcelable(this.time, flags);
        dest.writeInt(this.user_id);
        dest.writeString(this.appSign);
    }

    public AddressEntity() {
    }

    protected AddressEntity(Parcel in) {
        this.address = in.readString();
        this.allAddress = in.readString();
        this.area = in.readString();
        this.entityId = in.readInt();
        this.id = in.readInt();
        this.persistent = in.readByte() != 0;
        this.receiver = in.readString();
        this.sign = in.readString();
        this.status = in.readInt();
        this.tel = in.readString();
        // Time's class loader is passed so the nested object can be rebuilt.
        this.time = in.readParcelable(Time.class.getClassLoader());
        this.user_id = in.readInt();
        this.appSign = in.readString();
    }

    public static final Parcelable.Creator<AddressEntity> CREATOR = new Parcelable.Creator<AddressEntity>() {
        @Override
        public AddressEntity createFromParcel(Parcel source) {
            return new AddressEntity(source);
        }

        @Override
        public AddressEntity[] newArray(int size) {
            return new AddressEntity[size];
        }
    };
}
