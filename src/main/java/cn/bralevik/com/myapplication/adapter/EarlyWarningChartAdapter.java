/*
 * Serves a fixed list of chart fragments to a ViewPager: page position maps directly to list
 * index, and the page count is the list size.
 */
package cn.bralevik.com.myapplication.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the early-warning charts (histogram, pie chart, bar graph).
 */
public class EarlyWarningChartAdapter extends FragmentPagerAdapter {

    /**
     * Held as given, not copied; pager page i is element i of this list.
     */
    private final List<Fragment> fragmentList;

    public EarlyWarningChartAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }
}
