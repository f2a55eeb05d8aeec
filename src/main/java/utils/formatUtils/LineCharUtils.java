/*
 * Configures a LineChart to plot up to three series, labelled as phases A, B and C, against string
 * X labels. getLineData turns the label list and float lists into a LineData, styling each series
 * through setLineDataSet with its own colour. showChart applies that data, enables drag and
 * horizontal-only scaling, hides the right axis, and fixes the left Y axis from zero to a rounded
 * ceiling. The ceiling is the largest value across the three lists, passed through getMax's step
 * table.
 */
package utils.formatUtils;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import cn.bralevik.com.myapplication.R;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LineCharUtils {
    private static DecimalFormat df = new DecimalFormat("0");
    /**
     * The three lists are read only for the Y ceiling; the plotted values come from lineData.
     */
    public static void showChart(Context context,LineChart lineChart, LineData lineData, List<Float> myDatasA,List<Float> myDatasB,List<Float> myDatasC) {
        lineChart.setDescriptionColor(context.getResources().getColor(R.color.colorLine));
        lineChart.setDescriptionTextSize(10);

        lineChart.setNoDataText(context.getResources().getString(R.string.data_loading));
        lineChart.setDescription("");
        lineChart.setNoDataTextDescription(context.getResources().getString(R.string.no_data));
        lineChart.setFitsSystemWindows(true);
        lineChart.setDrawGridBackground(false);  //是否绘制 表内背景颜色
        lineChart.setTouchEnabled(true); //设置是否可以触摸

        lineChart.setDragEnabled(true);// 是否可以拖拽
        lineChart.dispatchSetSelected(false);  //是否选中

        lineChart.setScaleXEnabled(true);
        // Vertical scaling is off so the fixed zero-to-ceiling Y range stays in view while the X
        // axis can be zoomed.
        lineChart.setScaleYEnabled(false);
        lineChart.setDrawGridBackground(false);
        lineChart.setPinchZoom(true);// 设置x轴和y轴能否同时缩放
        lineChart.setData(lineData);

        Legend mLegend = lineChart.getLegend();  // 设置比例图标示
        mLegend.setForm(Legend.LegendForm.LINE);  //形状
        mLegend.setTextColor(context.getResources().getColor(R.color.sbc_header_text)); //字体颜色

        lineChart.getAxisRight().setEnabled(false);  //右侧Y让其消失

        //设置Y轴
        lineChart.getAxisLeft().setDrawGridLines(true); //显示Grid
        // With force set to true, exactly six labels are spread evenly between the axis minimum
        // and maximum.
        lineChart.getAxisLeft().setLabelCount(6, true);
        lineChart.getAxisRight().setDrawGridLines(true); //显示Grid
        lineChart.getAxisRight().setDrawAxisLine(true);
        lineChart.getAxisRight().setLabelCount(6, true);

        //X轴图表设置
        XAxis xl = lineChart.getXAxis();
        xl.setPosition(XAxis.XAxisPosition.BOTTOM); //底部显示
        xl.setTextSize(8f);
        xl.setSpaceBetweenLabels(2);
        xl.setDrawAxisLine(true);
        xl.setDrawGridLines(true);//Grid线
        xl.setAvoidFirstLastClipping(true);    //设置是否应该修剪在轴最小/最大处的第一个/最后一个标签条目


        // A null or empty list counts as 10, so with no data at all the ceiling is getMax(10) =
        // 30.
        float max=10f;
        float maxA,maxB,maxC;
        if(myDatasA!=null && myDatasA.size()>0){
            maxA=MaxUtils.getMaxFloat(myDatasA);
        }else {
            maxA = 10f;
        }
        if(myDatasB!=null && myDatasB.size()>0){
            maxB=MaxUtils.getMaxFloat(myDatasB);
        }else {
            maxB = 10f;
        }
        if(myDatasC!=null && myDatasC.size()>0){
            maxC=MaxUtils.getMaxFloat(myDatasC);
        }else {
            maxC = 10f;
        }
        if(maxA>maxB){
            max=maxA;
        }else {
            max=maxB;
        }
        if(maxC>max){
            max=maxC;
        }
        // e.g. series maxima 12, 40 and 7 give 40, which getMax raises to 50.
        max = getMax(max);
        YAxis leftAxis = lineChart.getAxisLeft();
        leftAxis.setEnabled(true);
        leftAxis.setAxisMinValue(0f);
        leftAxis.setAxisMaxValue(max);
        // Lets the chart recompute from the data and the axis limits set above before it is shown
        // and animated.
        lineChart.notifyDataSetChanged();
        lineChart.setVisibility(View.VISIBLE);
        lineChart.moveViewToX(0);    //设置在x值为0的地方开始显示。
        lineChart.animateX(1000);     //在当前位置播放x轴动画
        // At most 96 X positions are visible at once; longer series are reached by dragging.
        lineChart.setVisibleXRangeMaximum(96f);   //设置X轴显示的标签数量(设置显示最大的X轴范围)。设置不能超过此数值
    }

    /**
     * 生成折线图数据
     * @param mlists     X轴集合数据
     * @param mdatasA   Y轴数据
     * @param mdatasB   Y轴数据
     * @param mdatasC   Y轴数据
     */
    public static LineData getLineData(Context context,String model,List<String> mlists, List<Float> mdatasA, List<Float> mdatasB, List<Float> mdatasC ) {
        ArrayList<String> xValues = new ArrayList<String>();  //X轴数据
        // Each Entry below takes its position in its list as its x-index, matching the label at
        // that position here.
        for (int i = 0; i < mlists.size(); i++) {
            if(i<mlists.size()){
                xValues.add(mlists.get(i)+"");    //X轴集合数值
            }else {
                xValues.add("");    //X轴集合数值
            }
        }

//---------------------------------------------A相---------------------------------------------
        ArrayList<Entry> yValuesA = new ArrayList<Entry>(); //Y轴数据
        // mdatasA and mdatasB must be non-null; mdatasC may be null, which gives an empty C
        // series.
        for (int ii = 0; ii < mdatasA.size(); ii++) {
            // Each value is formatted with Utils.getDf(2) and parsed back, so the plotted number
            // is the formatted one rather than the raw float.
            float value = Float.valueOf(Utils.getDf(2).format(mdatasA.get(ii)));
            yValuesA.add(new Entry(value, ii));
        }
        LineDataSet lineDataSetA;
        // A model containing "3P" is treated as three-phase: series A gets the label "A相" and all
        // three series are styled and plotted. Any other model, including null, plots only series
        // A with an empty label.
        if(model!=null && model.contains("3P")){
            lineDataSetA = new LineDataSet(yValuesA, "A相");
        }else {
            lineDataSetA =  new LineDataSet(yValuesA, "");
        }
        lineDataSetA.setAxisDependency(YAxis.AxisDependency.LEFT);

//---------------------------------------------B相---------------------------------------------
        ArrayList<Entry> yValuesB = new ArrayList<Entry>(); //Y轴数据
        for (int ib = 0; ib < mdatasB.size(); ib++) {
            float value = Float.valueOf(Utils.getDf(2).format(mdatasB.get(ib)));
            yValuesB.add(new Entry(value, ib));
        }
        LineDataSet lineDataSetB ;
        lineDataSetB= new LineDataSet(yValuesB, "B相");
        lineDataSetB.setAxisDependency(YAxis.AxisDependency.LEFT);

//---------------------------------------------C相---------------------------------------------
        ArrayList<Entry> yValuesC = new ArrayList<Entry>(); //Y轴数据
        for (int ic = 0; mdatasC != null && ic < mdatasC.size(); ic++) {
            float value = Float.valueOf(Utils.getDf(2).format(mdatasC.get(ic)));
            yValuesC.add(new Entry(value, ic));
        }
        LineDataSet lineDataSetC;
        lineDataSetC= new LineDataSet(yValuesC, "C相");
        lineDataSetC.setAxisDependency(YAxis.AxisDependency.LEFT);

        if(model!=null && model.contains("3P")){
            setLineDataSet(context,lineDataSetA, 1);     //设置点和线的样式
            setLineDataSet(context,lineDataSetB, 2);     //设置点和线的样式
            setLineDataSet(context,lineDataSetC, 3);     //设置点和线的样式
        }else {
            setLineDataSet(context,lineDataSetA, 1);     //设置点和线的样式
        }

        ArrayList<LineDataSet> lineDataSet = new ArrayList<LineDataSet>();
        if(model!=null && model.contains("3P")){
            lineDataSet.add(lineDataSetA);
            lineDataSet.add(lineDataSetB);
            lineDataSet.add(lineDataSetC);
        }else {
            lineDataSet.add(lineDataSetA);
            lineDataSet.add(lineDataSetA);
        }
        LineData lineData = new LineData(xValues, lineDataSet);  //加载Y轴和X轴并赋值
        return lineData;
    }

    /**
     * 设置点和线的样式
     */
    private static void setLineDataSet(Context context, LineDataSet lineDataSet, int type) {
        lineDataSet.setValueTextColor(context.getResources().getColor(R.color.colorTitleBar));//标签字体颜色
        lineDataSet.setValueTextSize(10);//标签字体大小
        lineDataSet.setDrawValues(true); //是否在坐标点显示数字
        if (type == 1) {
            lineDataSet.setValueTextColor(context.getResources().getColor(R.color.colorLine));
        } else if (type == 2) {
            lineDataSet.setValueTextColor(context.getResources().getColor(R.color.splash));
        }else if (type == 3) {
            lineDataSet.setValueTextColor(context.getResources().getColor(R.color.colorBack));
        }
        // 线宽
        lineDataSet.setLineWidth(1.5f);
        lineDataSet.setCircleSize(2.5f);// 坐标点大小

        if (type == 1){
            lineDataSet.setColor(context.getResources().getColor(R.color.colorLine));
        } else if (type == 2) {
            lineDataSet.setColor(context.getResources().getColor(R.color.splash));
        }else if (type == 3) {
            lineDataSet.setColor(context.getResources().getColor(R.color.colorBack));
        }
        // These later calls decide the final look: line width 1.0 replaces 1.5 and value text size
        // 9 replaces 10 set above.
        lineDataSet.setLineWidth(1.0f);// 线宽
        lineDataSet.setCircleColor(Color.GREEN);//点的颜色
        lineDataSet.setHighLightColor(Color.WHITE);// 高亮颜色
        lineDataSet.setDrawHighlightIndicators(false);
        lineDataSet.setFillColor(Color.GREEN);// 填充颜色

        lineDataSet.setDrawCubic(false);//是否可以曲线
        // Circles are not drawn, so the circle size and colour set here do not show.
        lineDataSet.setDrawCircles(false); //是否显示坐标点
        lineDataSet.setDrawCircleHole(false);// 在点的内部画孔
        lineDataSet.setValueTextSize(9f);       //显示折线上面的文字
        lineDataSet.setFillAlpha(65); //填充透明度
    }

    // 根据数据最大值取Y轴上限
    private static float getMax(float max) {
        // Starting value only; every branch below assigns num.
        float num = 130* 1000;
        // Maps the data maximum to a step ceiling above it, e.g. 3 gives 5, 12 gives 30, 1600
        // gives 2500 and 8000 gives 12000. Each range is half-open, so exactly 50 gives 75.
        if (max >= 0 && max < 5) {
            num = 5;
        } else if (max >= 5 && max < 10) {
            num = 15;
        } else if (max >= 10 && max < 25) {
            num = 30;
        } else if (max >= 25 && max < 50) {
            num = 50;
        } else if (max >= 50 && max < 75) {
            num = 75;
        } else if (max >= 75 && max < 100) {
            num = 100;
        } else if (max >= 100 && max < 250) {
            num = 250;
        } else if (max >= 250 && max < 500) {
            num = 500;
        } else if (max >= 500 && max < 750) {
            num = 750;
        } else if (max >= 750 && max < 1000) {
            num = 1000;
        } else if (max >= 1000 && max < 1500) {
            num = 1500;
        } else if (max >= 1500 && max < 2000) {
            num = 2500;
        } else if (max >= 2000 && max < 3000) {
            num = 3500;
        } else if (max >= 3000 && max < 5000) {
            num = 5500;
        } else if (max >= 5000 && max < 7500) {
            num = 8000;
        } else if (max >= 7500 && max < 10000) {
            num = 12000;
        } else if (max >= 10000 && max < 15000) {
            num = 16000;
        } else if (max >= 15000 && max < 20000) {
            num = 21000;
        } else if (max >= 20000 && max < 30000) {
            num = 32000;
        } else if (max >= 30000 && max < 50000) {
            num = 50000;
        } else if (max >= 50000 && max < 75000) {
            num = 75000;
        } else if (max >= 75000 && max < 100000) {
            num = 100000;
        } else if (max >= 100000 && max < 110000) {
            num = 110000;
        } else if (max >= 110000 && max < 130000) {
            num = 130000;
        } else if (max >= 130000 && max < 150000) {
            num = 150000;
        } else {
            // Values from 150000 up get 1/40 headroom, e.g. 200000 gives 205000; negative values
            // also fall into this branch.
            num = max / 40 + max;
        }
        return num;
    }
}
