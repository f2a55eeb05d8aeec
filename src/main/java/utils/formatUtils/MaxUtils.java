/*
 * Returns the largest element of a raw list by natural ordering via Collections.max, then casts
 * it. An empty list throws NoSuchElementException, and the elements must be of the boxed type the
 * cast expects.
 */
package utils.formatUtils;

import java.util.Collections;
import java.util.List;

public class MaxUtils {

    /**
     * 获取double 集合最大值数据
     */
    public static double getMaxDouble(List list){
        double maxval=0.0 ;
        maxval = (double) Collections.max(list);
        return maxval;
    }

    /**
     * 获取Integer 集合最大值数据
     */
    public static int getMaxInt(List list){
        int maxval=0 ;
        maxval = (int) Collections.max(list);
        return maxval;
    }

    /**
     * 获取float 集合最大值数据
     */
    public static float getMaxFloat(List list){
        float maxval=0f ;
        maxval = (float) Collections.max(list);
        return maxval;
    }
}
