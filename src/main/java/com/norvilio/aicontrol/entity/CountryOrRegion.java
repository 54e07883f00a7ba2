/*
 * Describes a country or region by id, code and names in Chinese, pinyin and English, and can pass
 * between Android components as a Parcelable. writeToParcel writes the five fields in a fixed
 * order, the private Parcel constructor reads them back in that same order, and CREATOR links the
 * two.
 */
package com.norvilio.aicontrol.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CountryOrRegion implements Parcelable {

    private long id;
    // 国家/地区编码
    private String code;
    // 中文名称
    private String nameZh;

    // 拼音
    private String namePy;
    // 英文名称
    private String nameEn;


    public CountryOrRegion() {
    }

    public CountryOrRegion(long id, String code, String nameZh, String namePy, String nameEn) {
        this.id = id;
        this.code = code;
        this.nameZh = nameZh;
        this.namePy = namePy;
        this.nameEn = nameEn;
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing the order on one
     * side alone would put values into the wrong fields.
     */
    private CountryOrRegion(Parcel parcel) {
        this.id = parcel.readLong();
        this.code = parcel.readString();
        this.nameZh = parcel.readString();
        this.namePy = parcel.readString();
        this.nameEn = parcel.readString();
    }

    public String getCode() {
        return code;
    }

    public long getId() {
        return id;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNamePy() {
        return namePy;
    }

    public String getNameZh() {
        return nameZh;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setNameEn(String nameEn) {
        this.nameEn = nameEn;
    }

    public void setNamePy(String namePy) {
        this.namePy = namePy;
    }

    public void setNameZh(String nameZh) {
        this.nameZh = nameZh;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only a long and strings are written, with nothing special such as a
        // file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(code);
        dest.writeString(nameZh);
        dest.writeString(namePy);
        dest.writeString(nameEn);
    }

    /**
     * Android looks up this static field by name to rebuild instances from a Parcel and to create
     * typed arrays of them.
     */
    public static final Creator<CountryOrRegion> CREATOR = new Creator<CountryOrRegion>() {
        @Override
        public CountryOrRegion createFromParcel(Parcel source) {
            return new CountryOrRegion(source);
        }

        @Override
        public CountryOrRegion[] newArray(int size) {
            return new CountryOrRegion[size];
        }
    };
}
