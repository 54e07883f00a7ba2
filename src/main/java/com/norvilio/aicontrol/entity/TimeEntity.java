/*
 * Holds an hour, a minute and an amPm number, and implements Parcelable so it can travel inside an
 * Android Parcel. TimerDataEntity keeps one of these as its time.
 */
package com.norvilio.aicontrol.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TimeEntity implements Parcelable {
    /**
     * Android finds this public static field by the name CREATOR to rebuild instances; newArray
     * returns an array of nulls.
     */
    public static final Parcelable.Creator<TimeEntity> CREATOR = new Parcelable.Creator<TimeEntity>() {
        @Override
        public TimeEntity createFromParcel(Parcel source) {
            return new TimeEntity(source);
        }

        @Override
        // android.os.Parcelable.Creator
        public TimeEntity[] newArray(int size) {
            return new TimeEntity[size];
        }
    };
    private int amPm;
    private int hour;
    private int minute;

    public TimeEntity() {
    }

    /**
     * Reads in the same order that writeToParcel writes: hour, minute, amPm. A Parcel stores no
     * field names, so changing the order on only one side silently swaps the values.
     */
    protected TimeEntity(Parcel in) {
        this.hour = in.readInt();
        this.minute = in.readInt();
        this.amPm = in.readInt();
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    public int getAmPm() {
        return this.amPm;
    }

    public int getHour() {
        return this.hour;
    }

    public int getMinute() {
        return this.minute;
    }

    public void setAmPm(int amPm) {
        this.amPm = amPm;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hour);
        dest.writeInt(this.minute);
        dest.writeInt(this.amPm);
    }
}
