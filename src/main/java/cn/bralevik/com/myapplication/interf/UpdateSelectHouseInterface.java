package cn.bralevik.com.myapplication.interf;

import cn.bralevik.com.myapplication.dao.HouseDao;

/**
 * Two callbacks: one receives a HouseDao with an isUpData flag, the other a success flag.
 */
public interface UpdateSelectHouseInterface {

    void refreshSelectHouse(HouseDao houseDao, boolean isUpData);

    void changeHouseOver(boolean issuccess);
}
