/*
 * Draws a bar chart of early-warning counts per warning type for its host EarlyWarningActivity.
 * getEarlyWarningsByBarGraph asks the activity to fetch the data, and the activity's result comes
 * back through getEarlyWarningsTypeDataByBarGraphSuccess, which turns the list into BarData and
 * shows it. The view is inflated once and reused on later onCreateView calls, so the chart and
 * activity references are set only the first time.
 */
package cn.bralevik.com.myapplication.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.EarlyWarningActivity;
import cn.bralevik.com.myapplication.dao.WarningStatisticsDao;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.List;

public class BarGraphFragment extends Fragment {
    private View mView;
    private BarChart mChart;
    /**
     * Bars take their colours by position, cycling through these seven entries.
     */
    private int[] pieColor = {Color.parseColor("#F1BB4C"), Color.parseColor("#E95557"), Color.parseColor("#3BAFFF"),
            Color.parseColor("#37B77E"), Color.parseColor("#00D488"), Color.parseColor("#A79ECB"), Color.parseColor("#95706D")};
    private EarlyWarningActivity earlyWarningActivity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //防止重复加载
        if (mView != null) {
            // A reused view must be removed from its old parent first, since Android rejects
            // adding a view that already has a parent.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            mView = inflater.inflate(R.layout.fragment_bar_graph, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View view) {
        mChart = view.findViewById(R.id.chart);
        // Assumes the host is an EarlyWarningActivity; both public methods depend on this
        // reference and on mChart.
        earlyWarningActivity = (EarlyWarningActivity) getActivity();
    }

    /**
     * 展示报警提醒数据
     */
    private void showChart(BarData barData) {
        mChart.setDescription("预警类型分析图");
        // The chart is display-only; the bars grow vertically over 1000 ms.
        mChart.setTouchEnabled(false);
        mChart.setData(barData);
        // 动画
        mChart.animateY(1000);
    }

    /**
     * 获取预警类型条形图数据
     */
    private BarData getBarData(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> warningStatisticsDataList) {
        //标签
        ArrayList<String> labels1 = new ArrayList<>();
        ArrayList<BarEntry> values = new ArrayList<>();
        List<Integer> colours = new ArrayList<>();
        for (int i = 0; i < warningStatisticsDataList.size(); i++) {
            labels1.add(warningStatisticsDataList.get(i).getName());
            // The index ties each value to the label at the same position. For example, [A:5, B:2]
            // gives labels [A, B], entries (5, 0) and (2, 1), and the first two colours; an eighth
            // item would wrap back to the first colour.
            values.add(new BarEntry(warningStatisticsDataList.get(i).getValue(), i));
            colours.add(pieColor[i % 7]);
        }
        BarDataSet barDataSet = new BarDataSet(values, "类型");
        barDataSet.setColors(colours);
        return new BarData(labels1, barDataSet);
    }

    /**
     * Works only after onCreateView has run, because mChart is set in initView.
     */
    public void getEarlyWarningsTypeDataByBarGraphSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> warningStatisticsDataList) {
        showChart(getBarData(warningStatisticsDataList));
    }

    /**
     * 获取预警类型分析条形图数据
     */
    public void getEarlyWarningsByBarGraph() {
        // Delegates the fetch to the host activity, which is set in initView.
        earlyWarningActivity.getEarlyWaringsTypeDataByBarGraph();
    }
}
