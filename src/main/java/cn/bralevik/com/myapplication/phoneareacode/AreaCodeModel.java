/*
 * Immutable entry for one area code; because it is Serializable, PhoneAreaCodeActivity can put it
 * into its result Intent as the "AreaCodeModel" extra.
 */
package cn.bralevik.com.myapplication.phoneareacode;

import java.io.Serializable;

/**
 * 一个国家或地区的电话区号：中文名、英文名和区号（不带 "+"）。
 */
public class AreaCodeModel implements Serializable {

    private final String name;
    private final String en;
    private final String tel;

    public AreaCodeModel(String name, String en, String tel) {
        this.name = name;
        this.en = en;
        this.tel = tel;
    }

    public String getName() {
        return name;
    }

    public String getEn() {
        return en;
    }

    public String getTel() {
        return tel;
    }
}
