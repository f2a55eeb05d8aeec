/*
 * Pairs a category name with a list of scene line items and exposes both as one flat sequence:
 * position 0 is the name, later positions are the items.
 */
package cn.bralevik.com.myapplication.dao;

import java.util.ArrayList;
import java.util.List;

public class Category {

    //分类名
    private String mCategoryName;
    //分类内的条目
    private List<SceneLineDao.DataBean> mCategoryItem = new ArrayList<>();

    public Category(String mCategroyName) {
        this.mCategoryName = mCategroyName;
    }

    public String getmCategoryName() {
        return mCategoryName;
    }

    public void addItem(SceneLineDao.DataBean pItemName) {
        mCategoryItem.add(pItemName);
    }

    /**
     * Takes an item index, one less than the matching getItem position.
     */
    public void removeItem(int position){
        mCategoryItem.remove(position);
    }

    public List<SceneLineDao.DataBean> getmCategoryItem() {
        return mCategoryItem;
    }

    public void setmCategoryItem(List<SceneLineDao.DataBean> mCategoryItem) {
        this.mCategoryItem = mCategoryItem;
    }

    /**
     * With 3 items, getItemCount returns 4, and position 2 yields item index 1.
     */
    public Object getItem(int pPosition) {
        if (pPosition == 0) {
            return mCategoryName;
        } else {
            return mCategoryItem.get(pPosition - 1);
        }
    }

    public int getItemCount() {
        return mCategoryItem.size() + 1;
    }

    public int getOnlyItemCount() {
        return mCategoryItem.size();
    }

}
