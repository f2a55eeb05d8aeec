/*
 * Filters device beans by a case-insensitive substring match on their names, through one shared
 * instance that keeps no state.
 */
package utils.algorithmUtils;

import cn.bralevik.com.myapplication.dao.DeviceSetDao;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 模糊查询
 */
public class FuzzyQueryUtils {
    private static final FuzzyQueryUtils instance = new FuzzyQueryUtils();

    public static FuzzyQueryUtils getInstance() {
        return instance;
    }

    /**
     * The devices whose name contains key, ignoring case, in list order (a new list).
     */
    public List<DeviceSetDao.DataBean> fuzzyQuery(String key, List<DeviceSetDao.DataBean> list) {
        // Pattern.quote makes the key literal, so "a.b" does not match "axb"; an empty key matches
        // every name.
        Pattern pattern = Pattern.compile(Pattern.quote("" + key), Pattern.CASE_INSENSITIVE);
        List<DeviceSetDao.DataBean> result = new ArrayList<>();
        for (DeviceSetDao.DataBean bean : list) {
            // find matches anywhere in the name, not just at its start; concatenating turns a null
            // name into text instead of passing null to the matcher.
            if (pattern.matcher("" + bean.getName()).find()) {
                result.add(bean);
            }
        }
        return result;
    }
}
