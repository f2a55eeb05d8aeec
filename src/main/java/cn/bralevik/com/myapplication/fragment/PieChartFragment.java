/*
 * Shows warning-type statistics as a donut chart inside EarlyWarningActivity. getPieChartData asks
 * that activity to load the data, and getEarlyWarningsTypeDataSuccess turns a list of named values
 * into slices, then draws them with a health value in the centre. The inflated view is cached, so
 * the chart is set up only once when the fragment is recreated.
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

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.util.ArrayList;
import java.util.List;

public class PieChartFragment extends Fragment {


    private View mView;
    private PieChart mChart;
    private EarlyWarningActivity earlyWarningActivity;
    /**
     * Slice colours are used in this order and repeat for lists longer than the seven entries.
     */
    private int[] pieColor = new int[] {Color.parseColor("#F1BB4C"), Color.parseColor("#E95557"), Color.parseColor("#3BAFFF"),
            Color.parseColor("#37B77E"), Color.parseColor("#00D488"), Color.parseColor("#A79ECB"), Color.parseColor("#95706D")};


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if(mView != null){
            ViewGroup parent = (ViewGroup) mView.getParent();
            if(parent != null){
                parent.removeView(mView);
            }
        }else{
            mView = inflater.inflate(R.layout.fragment_pie_chart, null);
            initView(mView);
        }

        return mView;
    }
    private void initView(View mView) {
        earlyWarningActivity = (EarlyWarningActivity) getActivity();
        mChart = (PieChart) mView.findViewById(R.id.pie_chart);

    }

    public void getPieChartData(){
        earlyWarningActivity.getEarlyWaringsTypeData();
    }

    private void showChart(PieData pieData, String healthValue) {
        // Percent values combined with the percent formatter label each slice with its share of
        // the total rather than its raw value.
        mChart.setHoleColorTransparent(true);
        mChart.setHoleRadius(60);
        mChart.setTransparentCircleRadius(64);
        mChart.setDescription("预警类型分析图");
        mChart.setDrawCenterText(true);
        mChart.setCenterText(healthValue+"\n"+"健康值");
        mChart.setDrawHoleEnabled(true);
        mChart.setRotationAngle(90);
        mChart.setRotationEnabled(false);
        mChart.setUsePercentValues(true);
        mChart.setTouchEnabled(true);
        mChart.setData(pieData);
        mChart.setCenterTextSize(10f);

        // Clears any highlighted slice left over from earlier data before the redraw.
        mChart.highlightValues(null);
        mChart.invalidate();
        Legend mLegend = mChart.getLegend();
        // The legend is disabled, so the position, form and spacing set below take effect only if
        // it is enabled again.
        mLegend.setEnabled(false);
        mLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        mLegend.setForm(Legend.LegendForm.LINE);
        //设置距离饼图的距离
        mLegend.setXEntrySpace(7);
        mLegend.setYEntrySpace(5);
        mChart.animateXY(1000, 1000);
    }

    private PieData getPieData(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> earlywarningList) {

        ArrayList<String> xValues = new ArrayList<>();  //xVals用来表示每个饼块上的内容
        ArrayList<Entry> yValues = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();
        // The slice index is used as the x-index, so each name lines up with its value; for
        // example, item 8 gets colour 8 % 7 = 1, the second colour.
        for (int i = 0; i < earlywarningList.size(); i++) {
            xValues.add(earlywarningList.get(i).getName());
            yValues.add(new Entry((earlywarningList.get(i).getValue()), i));
            colors.add(pieColor[i % 7]);
        }
        //y轴的集合

        PieDataSet pieDataSet = new PieDataSet(yValues, "");
        pieDataSet.setSliceSpace(0f);

        pieDataSet.setColors(colors);

        pieDataSet.setValueFormatter(new PercentFormatter());
        pieDataSet.setValueTextSize(10);
        // Converts 5 dp to pixels for the selected slice's offset; for example, 480 dpi gives 480
        // / 160 × 5 = 15 px.
        pieDataSet.setSelectionShift(getResources().getDisplayMetrics().densityDpi / 160.0f * 5.0f);
        PieData pieData = new PieData(xValues, pieDataSet);


        return pieData;
    }

    public void getEarlyWarningsTypeDataSuccess(List<WarningStatisticsDao.WarningStatisticsData.WarningStatisticsDataData> earlywarningList, String healthValue) {
        PieData pieData = getPieData(earlywarningList);
        showChart(pieData, healthValue);
    }
}
