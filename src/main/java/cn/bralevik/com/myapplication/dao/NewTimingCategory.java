/*
 * Presents one category as a flat sequence of positions. Position 0 stands for the header, which
 * is the category name, and through getGateWay also the device id. Positions 1 onward map to the
 * LinesInfo items in insertion order. The category can be parcelled: the Parcel constructor reads
 * the name, device id and item list in the same order writeToParcel writes them, and items go
 * through LinesInfo.CREATOR.
 */
package cn.bralevik.com.myapplication.dao;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NewTimingCategory implements Parcelable {

    /**
     * 这个就是类目的标题
     */
    private String mCategoryName;

    /**
     * Only reachable by position through getGateWay at position 0, or directly through
     * getDeviceID.
     */
    private String deviceID;


    /**
     * 类目的标题下面的子元素
     */
    private List<LinesAllDao.LineData.LinesInfo> mCategoryItem = new ArrayList<>();



    protected NewTimingCategory(Parcel in) {
        mCategoryName = in.readString();
        deviceID = in.readString();
        // This replaces the empty list created by the field initializer with the list read from
        // the parcel.
        mCategoryItem = in.createTypedArrayList(LinesAllDao.LineData.LinesInfo.CREATOR);
    }

    public static final Creator<NewTimingCategory> CREATOR = new Creator<NewTimingCategory>() {
        @Override
        public NewTimingCategory createFromParcel(Parcel in) {
            return new NewTimingCategory(in);
        }

        @Override
        public NewTimingCategory[] newArray(int size) {
            return new NewTimingCategory[size];
        }
    };

    public void setmCategoryName(String mCategoryName) {
        this.mCategoryName = mCategoryName;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public NewTimingCategory() {
    }

    /**
     * 构造方法
     * @param mCategroyName 类目的标题
     */
    public NewTimingCategory(String mCategroyName) {
        // deviceID stays null and the item list starts empty.
        this.mCategoryName = mCategroyName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }


    public void addItem(LinesAllDao.LineData.LinesInfo pItemName) {
        mCategoryItem.add(pItemName);
    }

    /**
     * The position is a direct index into mCategoryItem, without the header offset used by
     * getItem. To remove what getItem(p) returns, pass p - 1. An index outside the list throws
     * IndexOutOfBoundsException.
     */
    public void removeItem(int position){
        mCategoryItem.remove(position);
    }

    public List<LinesAllDao.LineData.LinesInfo> getmCategoryItem() {
        return mCategoryItem;
    }

    /**
     * The given list is stored by reference, so addItem later changes the caller's list. A null
     * list makes addItem and getItemCount throw NullPointerException.
     */
    public void setmCategoryItem(List<LinesAllDao.LineData.LinesInfo> mCategoryItem) {
        this.mCategoryItem = mCategoryItem;
    }

    /**
     * With three items, positions 0 to 3 are valid: getItem(0) returns the name, and getItem(2)
     * returns the item at index 1.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0)
            return mCategoryName;
        else
            return mCategoryItem.get(pPosition - 1);
    }

    public Object getGateWay(int pPosition){
        if (pPosition == 0){
            return deviceID;
        }else {
            return null;
        }
    }

    /**
     * The count adds 1 for the header, so an empty category still counts as 1.
     */
    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

    public int getOnlyItemCount(){
        return mCategoryItem.size();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(mCategoryName);
        parcel.writeString(deviceID);
        parcel.writeTypedList(mCategoryItem);
    }
}
