/*
 * Shows a grid and a region map view in which two text buttons toggle the colours of fixed map
 * regions and flip their own label between two fixed strings. Each region is looked up in the
 * map's proviceItemArrayMap by its path string. The inflated view is kept in mView and returned
 * again on later onCreateView calls, so labels and colours survive view recreation. The host
 * activity pushes line data in through getEarlyWaringsInfoByHistogram, and the map view draws it.
 */
package cn.bralevik.com.myapplication.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.activity.function.EarlyWarningActivity;
import cn.bralevik.com.myapplication.adapter.HistogramGridAdapter;
import cn.bralevik.com.myapplication.dao.EarlyWarningsDao;

import java.util.List;

import utils.view.RegionMapView;

public class HistogramFragment extends Fragment {
    private View mView;
    private GridView gvHistogram;
    private RegionMapView chinaMapView;
    private boolean isFirst;
    private HistogramGridAdapter histogramGridAdapter;
    private EarlyWarningActivity earlyWarningActivity;
    private List<EarlyWarningsDao.EarlyWarningsData.LinesData> linesDataList;
    private TextView tvOpenLight;
    private TextView tvOpenWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 复用已创建的视图，先从旧父布局中移除
        if (mView != null) {
            // A cached view can still be attached to the container from an earlier creation. A
            // view may have only one parent, so it must be detached before being returned, or
            // adding it again throws IllegalStateException.
            ViewGroup parent = (ViewGroup) mView.getParent();
            if (parent != null) {
                parent.removeView(mView);
            }
        } else {
            // Inflated without a parent because the caller attaches the returned view; initView
            // runs only on this first inflate.
            mView = inflater.inflate(R.layout.fragment_histogram, null);
            initView(mView);
        }
        return mView;
    }

    private void initView(View mView) {
        // The host must be an EarlyWarningActivity, or this cast throws.
        earlyWarningActivity = (EarlyWarningActivity) getActivity();
        gvHistogram = mView.findViewById(R.id.gv_histogram);
        chinaMapView = mView.findViewById(R.id.early_waring_view);
        tvOpenLight = mView.findViewById(R.id.tv_open_light);
        tvOpenWindow = mView.findViewById(R.id.tv_open_window);
        tvOpenLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle state is kept only in the label text, which must start as one of the
                // two literal strings or neither branch runs. The five path strings must match
                // keys in proviceItemArrayMap exactly, because each lookup result is used
                // directly. All five regions get open_light, and notifyView then redraws the map.
                if (tvOpenLight.getText().equals("开灯")) {
                    chinaMapView.proviceItemArrayMap.get("M 478.87 228.79 c 0 0 -12.32 1.65 -24.93 1.64 c -7.7 -0.01 -14.59 -0.56 -19.03 -1.02 c -3.26 -0.33 -5.21 -0.62 -5.21 -0.62 l 8.14 -24.07 l 28.82 -2.57 l 4.25 -0.38 L 478.87 228.79 Z").setDrawColor(getResources().getColor(R.color.open_light));
                    chinaMapView.proviceItemArrayMap.get("M 437.83 204.73 l 33.27 -2.03 l 5.43 26.34 c 0 0 -8.49 1.05 -22.24 1.05 c -15.3 0 -24.59 -1.29 -24.59 -1.29 L 437.83 204.73 Z").setDrawColor(getResources().getColor(R.color.open_light));
                    chinaMapView.proviceItemArrayMap.get("M 430.99 224.95 l 0.85 -2.51 c 0 0 10.77 1.26 21.4 1.26 c 12.16 0 23.95 -0.58 23.95 -0.58 l 0.73 2.48 c 0 0 -13.3 1.32 -24.75 1.32 C 443.83 226.91 430.99 224.95 430.99 224.95 Z").setDrawColor(getResources().getColor(R.color.open_light));
                    chinaMapView.proviceItemArrayMap.get("M 432.83 219.51 c 0 0 12.91 0.97 20.71 1.09 c 11.2 0.18 22.59 -1.09 22.59 -1.09 l 0.39 1.34 c 0 0 -14.6 0.89 -23.17 0.8 c -8.18 -0.09 -20.69 -1.66 -20.69 -1.66 L 432.83 219.51 Z").setDrawColor(getResources().getColor(R.color.open_light));
                    chinaMapView.proviceItemArrayMap.get("M 478.87 228.79 c 0 0 -12.32 1.65 -24.93 1.64 c -7.7 -0.01 -14.59 -0.56 -19.03 -1.02 c 1.73 -0.16 17.46 -1.87 24.6 -10.45 c 6.05 -7.28 7.01 -14.3 7.14 -16.81 l 4.25 -0.38 L 478.87 228.79 Z").setDrawColor(getResources().getColor(R.color.open_light));
                    chinaMapView.notifyView();
                    tvOpenLight.setText("关灯");
                } else if (tvOpenLight.getText().equals("关灯")) {
                    // Turning off repaints the same five regions with colorViewLine, redraws, and
                    // switches the label back.
                    chinaMapView.proviceItemArrayMap.get("M 478.87 228.79 c 0 0 -12.32 1.65 -24.93 1.64 c -7.7 -0.01 -14.59 -0.56 -19.03 -1.02 c -3.26 -0.33 -5.21 -0.62 -5.21 -0.62 l 8.14 -24.07 l 28.82 -2.57 l 4.25 -0.38 L 478.87 228.79 Z").setDrawColor(getResources().getColor(R.color.colorViewLine));
                    chinaMapView.proviceItemArrayMap.get("M 437.83 204.73 l 33.27 -2.03 l 5.43 26.34 c 0 0 -8.49 1.05 -22.24 1.05 c -15.3 0 -24.59 -1.29 -24.59 -1.29 L 437.83 204.73 Z").setDrawColor(getResources().getColor(R.color.colorViewLine));
                    chinaMapView.proviceItemArrayMap.get("M 430.99 224.95 l 0.85 -2.51 c 0 0 10.77 1.26 21.4 1.26 c 12.16 0 23.95 -0.58 23.95 -0.58 l 0.73 2.48 c 0 0 -13.3 1.32 -24.75 1.32 C 443.83 226.91 430.99 224.95 430.99 224.95 Z").setDrawColor(getResources().getColor(R.color.colorViewLine));
                    chinaMapView.proviceItemArrayMap.get("M 432.83 219.51 c 0 0 12.91 0.97 20.71 1.09 c 11.2 0.18 22.59 -1.09 22.59 -1.09 l 0.39 1.34 c 0 0 -14.6 0.89 -23.17 0.8 c -8.18 -0.09 -20.69 -1.66 -20.69 -1.66 L 432.83 219.51 Z").setDrawColor(getResources().getColor(R.color.colorViewLine));
                    chinaMapView.proviceItemArrayMap.get("M 478.87 228.79 c 0 0 -12.32 1.65 -24.93 1.64 c -7.7 -0.01 -14.59 -0.56 -19.03 -1.02 c 1.73 -0.16 17.46 -1.87 24.6 -10.45 c 6.05 -7.28 7.01 -14.3 7.14 -16.81 l 4.25 -0.38 L 478.87 228.79 Z").setDrawColor(getResources().getColor(R.color.colorViewLine));
                    chinaMapView.notifyView();
                    tvOpenLight.setText("开灯");
                }
            }
        });
        tvOpenWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The window toggle works the same way on a single region, switching it between
                // open_window and light_gray and redrawing each time.
                if (tvOpenWindow.getText().equals("开窗")) {
                    chinaMapView.proviceItemArrayMap.get("M 372.54 243.48 L 376.89 122.36 L 171.92 105.92 L 174.43 269.07 Z").setDrawColor(getResources().getColor(R.color.open_window));
                    chinaMapView.notifyView();
                    tvOpenWindow.setText("关窗");
                } else if (tvOpenWindow.getText().equals("关窗")) {
                    chinaMapView.proviceItemArrayMap.get("M 372.54 243.48 L 376.89 122.36 L 171.92 105.92 L 174.43 269.07 Z").setDrawColor(getResources().getColor(R.color.light_gray));
                    chinaMapView.notifyView();
                    tvOpenWindow.setText("开窗");
                }
            }
        });
        isFirst = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 将线路数据交给地图视图绘制
     */
    public void getEarlyWaringsInfoByHistogram(List<EarlyWarningsDao.EarlyWarningsData.LinesData> linesDataList) {
        // A null list is ignored and leaves whatever the map already draws. A reply before initView
        // (before the ViewPager's first layout) is skipped; the next 5 s poll draws it.
        if (linesDataList != null && chinaMapView != null) {
            chinaMapView.initLineInfo(linesDataList);
        }
    }

}
