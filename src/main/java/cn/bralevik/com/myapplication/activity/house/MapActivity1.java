/*
 * Lets the user pick a location on a Baidu map and hands it back to the calling screen as
 * province, city, city code, district, detail and coordinate extras. A point can come from the
 * intent, from the live location client, from a tap on the map or a point of interest, or from a
 * keyword suggestion picked in the list, and every one of these paths ends in setPointShow, which
 * recentres the map, redraws the lone marker and asks the GeoCoder to reverse-geocode the point.
 * The reverse-geocode callback then fills the address fields and the search box, except just after
 * a suggestion tap, which isSearchClick flags. The orientation sensor and the location client both
 * build MyLocationData from the shared mCurrentLat, mCurrentLon, mCurrentAccracy and
 * mCurrentDirection fields. initView must run before initData, and initData creates the client and
 * the coder that onStart and setPointShow rely on.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ZoomControls;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.SearchResultAdapter;
import cn.bralevik.com.myapplication.object.LocationInfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;

import java.util.ArrayList;
import java.util.List;

import utils.formatUtils.EditTextUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

public class MapActivity1 extends BaseActivity
        implements View.OnClickListener, SensorEventListener {


    /**
     * Set to null in onDestroy; MyLocationListener checks for null so that fixes arriving after
     * destruction are dropped.
     */
    private MapView mapView;
    private BaiduMap mBaiduMap;
    /**
     * Reused holder for the latest map status change: first the zoom-to-19 update from initView,
     * later each recentring move.
     */
    private MapStatusUpdate update;
    private LinearLayout linearTrunkBar, llLocationSearch;
    private ImageView tvSetLocationBack, ivMapQiehuang;
    private TextView tvLocationComplete;
    private EditText etSerach;
    private ListView lvSearchResult;
    private ImageView ivMapMark, ivMapPosition;
    private SuggestionSearch mSuggestionSearch;
    private OnGetSuggestionResultListener listener;
    /**
     * Set when a suggestion row is tapped, so that the next reverse-geocode result keeps the
     * suggestion's detail and search text instead of overwriting them; that callback resets it to
     * false.
     */
    private boolean isSearchClick;
    /**
     * Built once, from the first suggestion result, around the same locationInfos list, which
     * later results clear and refill in place so that notifyDataSetChanged is enough.
     */
    private SearchResultAdapter adapter;
    /**
     * Kept as strings because they arrive as intent extras and leave as result extras;
     * setPointShow rewrites them, so they always hold the last point shown, and "--" counts as no
     * value in setLocationByInfo.
     */
    private String longitude, latitude;
    private GeoCoder coder;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    /**
     * Cleared only once a passed-in address has been written into the search box; with no
     * passed-in address it stays true, and both branches of the geocode callback then show the
     * geocoded location.
     */
    private boolean isFirstEnter;
    private String location,province,city,district,detail,cityCode,houseName,preAllAdress;
    private int provinceCode, areaCode;
    private ArrayList<LocationInfo> locationInfos;


    private LocationClient mLocationClient;
    private MyLocationListener mLocationListener;

    private MyLocationConfiguration.LocationMode mCurrentMode;
    private BitmapDescriptor mCurrentMarker;
    // UI相关
    private int accuracyCircleFillColor, accuracyCircleStrokeColor;

    /**
     * When true, the next location fix takes over the address fields and recentres the map; a fix
     * or a valid coordinate from the intent clears it, and the position button sets it again.
     */
    private boolean isFirstLocate;
    /**
     * Built in initData and applied to the client in setMapClick on every onStart.
     */
    private LocationClientOption locationOption;
    private TextView tvMapPop,tvToGoogleMap;
    private PopupWindow mMapPop;
    private View mapPopView;

    // 定位相关
    private MyLocationData locData;
    /**
     * Last fix from the location client, reused by onSensorChanged so that a heading change keeps
     * the location dot at the same spot and radius.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private float mCurrentAccracy;

    private SensorManager mSensorManager;
    /**
     * Raw heading from the previous sensor event, updated on every event whether or not the map
     * was refreshed.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);
        setContentView(R.layout.activity_map);
        //获取传感器管理器
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);


        //获取楼盘地址传过来的经纬度
        longitude = this.getIntent().getExtras().getString("longitude", "");
        latitude = this.getIntent().getExtras().getString("latitude", "");
        preAllAdress = this.getIntent().getExtras().getString("allAdress", "");
        houseName = this.getIntent().getExtras().getString("houseName", "");
        // initView must run first, because initData attaches listeners to the views and the map
        // that initView looks up.
        initView();
        initData();
    }



    //点击返回的时候，通知上一个页面取消定位
    @Override
    public void onBackPressed() {
        // Sends the same result code 14 as the on-screen back button, so the caller sees both
        // exits the same way.
        setResult(14);

        super.onBackPressed();
    }

    /**
     * Resumes the map before super and registers for orientation events here; onPause unregisters
     * them, so heading updates only arrive while the screen is visible.
     */
    @Override
    public void onResume() {
        mapView.onResume();
        super.onResume();
        // 设置沉浸式
        Utils.setStatusCommon(linearTrunkBar, this, 1);
        // 为系统的方向传感器注册监听器
        mSensorManager.registerListener(this, mSensorManager
                        .getDefaultSensor(Sensor.TYPE_ORIENTATION),
                SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * The client may already be stopped by onStop; stopping it again here ends updates before the
     * map view is torn down.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 退出时销毁定位
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        // Clearing the reference makes MyLocationListener ignore any fix delivered after this
        // point.
        mapView = null;
    }



    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
        // 取消注册传感器监听
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 后台时停止定位，onStart 中重新开启
        mLocationClient.stop();
    }



    /**
     * Dispatches clicks from the six views wired in initData; any other id falls to default and
     * does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //返回按钮
            case R.id.tv_set_location_back:
                setResult(14);
                finish();
                break;
            //完成按钮
            case R.id.tv_location_complete:

                Log.i("555555555555551",province+"--city:"+city+"--dis:"+district+"--detail:"+detail+"longitude:"+longitude+"latitude"+latitude);
                // Only province and the search text are checked; city, cityCode, district and
                // detail are sent as they are, even when still null. province is filled either by
                // a location fix or by a reverse-geocode result.
                if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(etSerach.getText())) {
                    Intent intent = new Intent();
                    intent.putExtra("province", province);
                    intent.putExtra("city", city);
                    intent.putExtra("cityCode", cityCode);
                    intent.putExtra("district", district);
                    intent.putExtra("detail", detail);
                    intent.putExtra("longitude", longitude);
                    intent.putExtra("latitude", latitude);

                    //通知上一个界面填写地址成功，成功标识为 15
                    setResult(15, intent);
                    finish();
                } else {
                    ToastUtils.showToast(MapActivity1.this, getResources().getString(R.string.请您设置正确的位置信息));
                }
                break;

            case R.id.iv_map_qiehuang:
                // Stores "googleMap" under "mapType" in the shared preferences and returns result
                // code 100, leaving the caller to act on that choice.
                editor.putString("mapType", "googleMap");
                editor.apply();
                setResult(100);
                finish();
                break;

            case R.id.ll_location_search:
                // Concatenating with an empty string turns the Editable into a plain String for
                // the emptiness check and the search call.
                String str = "" + etSerach.getText();
                if (TextUtils.isEmpty(str)) {

                    ToastUtils.showToast(MapActivity1.this, getResources().getString(R.string.搜索内容不能为空));
                } else {
                    // The list is shown before any result arrives; the suggestion callback then
                    // fills it through the adapter.
                    lvSearchResult.setVisibility(View.VISIBLE);
                    suggestSearch(str);
                    hideSoftKeyboard();
                }

                break;
            case R.id.iv_map_mark:
                // Guards the parse: the strings hold either the intent values or the last point
                // shown, and an empty string would make parseDouble throw.
                if (latitude != null) {
                    if (longitude != null) {
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                            setPointShow(Double.parseDouble(latitude), Double.parseDouble(longitude));

                        }
                    }
                }
                break;
            case R.id.iv_map_position:
                // Only sets the flag, so the map recentres when the running client delivers its
                // next fix, within about one scan interval; the case then runs on into default,
                // which just breaks.
                isFirstLocate = true;

            default:
                break;
        }

    }


    /**
     * 根据输入的文字进行关键字搜索
     *
     * @param str
     */
    private void suggestSearch(String str) {
        // 初始化建议搜索模块，注册建议搜索事件监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        // A new SuggestionSearch is created on each search and given whatever listener the latest
        // onStart built in setSearchListener. The same text is sent as both city and keyword.
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption())
                .city(str)
                .keyword(str));
    }


    /**
     * 隐藏界面上已经显示的键盘，以免挡住某些组件
     */
    public void hideSoftKeyboard() {
        // Does nothing when no view has focus, because there is then no window token to pass;
        // HIDE_NOT_ALWAYS leaves a keyboard that the user opened explicitly.
        InputMethodManager imm;
        // 隐藏键盘
        View view = this.getCurrentFocus();
        if (view != null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }


    @Override
    protected void initView() {
        sp = Utils.getSp(this);
        // The editor is kept in a field so that onClick can write the map type choice without
        // fetching the preferences again.
        editor = sp.edit();
        llLocationSearch = (LinearLayout) findViewById(R.id.ll_location_search);
        mapView = (MapView) findViewById(R.id.map_view);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvSetLocationBack = (ImageView) findViewById(R.id.tv_set_location_back);
        tvLocationComplete = (TextView) findViewById(R.id.tv_location_complete);
        etSerach = (EditText) findViewById(R.id.et_serach);
        ivMapMark = (ImageView) findViewById(R.id.iv_map_mark);
        ivMapPosition = (ImageView) findViewById(R.id.iv_map_position);
        lvSearchResult = (ListView) findViewById(R.id.lv_search_result);
        mapPopView = getLayoutInflater().inflate(R.layout.pop_map, null);
        ivMapQiehuang = (ImageView) findViewById(R.id.iv_map_qiehuang);
        tvToGoogleMap=(TextView)findViewById(R.id.tv_toGoogleMap);
        // The switch button and its label stay in their layout state unless the channel name
        // equals "default_sassin", in which case both are made visible.
        if ("default_sassin".equals(getChannelName(MapActivity1.this))){
            ivMapQiehuang.setVisibility(View.VISIBLE);
            tvToGoogleMap.setVisibility(View.VISIBLE);

        }


        tvMapPop = (TextView) mapPopView.findViewById(R.id.tv_map_pop);
        mBaiduMap = mapView.getMap();
        // Builds the zoom-to-19 update here, but it is first applied in initData.
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //设置地图缩放等级
        update = MapStatusUpdateFactory.zoomTo(19f);
        //施加字符串限制
        EditTextUtils.setEdittext(this, etSerach);
        // 不显示百度地图的图标
        View child = mapView.getChildAt(1);
        // The child is hidden only when it is an ImageView or ZoomControls, so any other view at
        // that index is left alone.
        if (child != null && (child instanceof ImageView || child instanceof
                ZoomControls)) {
            child.setVisibility(View.GONE);
        }


        // Both flags start true: the first geocode result may fill in the passed-in address, and
        // the first fix may recentre unless the intent supplies a valid point.
        isFirstEnter = true;
        isFirstLocate = true;


    }

    @Override
    protected void initData() {
        tvSetLocationBack.setOnClickListener(this);
        tvLocationComplete.setOnClickListener(this);
        ivMapQiehuang.setOnClickListener(this);
        llLocationSearch.setOnClickListener(this);
        ivMapMark.setOnClickListener(this);
        ivMapPosition.setOnClickListener(this);



        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);
        // 定位初始化
        try {
            mLocationClient = new LocationClient(this);
        }catch (Exception e){
          e.printStackTrace();
        }





        // 设置定位的相关配置
        locationOption = new LocationClientOption();
        locationOption.setOpenGps(true); // 打开gps
        locationOption.setCoorType("bd09ll"); // 设置坐标类型
        // A one-second span makes the client deliver fixes again and again; each one refreshes the
        // location dot, but only a fix seen while isFirstLocate is true moves the map.
        locationOption.setScanSpan(1000); // 设置发起定位请求的间隔时间为1000ms
        locationOption.setIsNeedAddress(true); // 需要地址信息
        locationOption.setNeedDeviceDirect(false); // 设置是否需要设备方向结果
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        mapView.showZoomControls(false);// 地图上的缩放控件 ：+ 和-设置为隐藏
        // Applies the zoom-to-19 update built in initView.
        mBaiduMap.animateMapStatus(update);
        // 自定义定位图标
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location);
        // Creates the GeoCoder; this has to happen before onStart, because setLocationByInfo can
        // reach setPointShow, which calls coder.reverseGeoCode.
        getLocationByInfo();


    }

    /**
     * onStart runs again every time the activity comes back to the foreground. Each run starts the
     * client, registering its location listener on the first run only, and rebuilds the search listener.
     */
    @Override
    protected void onStart() {
        // onStart follows onCreate, so by the time these run the views, the client and the coder
        // all exist.
        super.onStart();
        //设置定位界面初始化定位
        setLocationByInfo();
        //设置地图点击监听和定位参数
        setMapClick(locationOption);
        //设置搜索结果监听
        setSearchListener();
    }

    /**
     * Replaces the listener field on every onStart; suggestSearch reads the field at call time, so
     * a search always uses the newest instance.
     */
    private void setSearchListener() {
        // 初始化建议搜索事件监听
        listener = new OnGetSuggestionResultListener() {

            //当搜索过程返回结果的时候被回调
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {

                //如果搜索地址有结果，添加该结果给数据源
                if (suggestionResult != null && suggestionResult.getAllSuggestions() != null) {
                    //创建数据源
                    if (locationInfos == null) {
                        // The list is reused rather than replaced, because the adapter keeps the
                        // reference it was given on the first result.
                        locationInfos = new ArrayList<LocationInfo>();
                    } else {
                        locationInfos.clear();
                    }
                    //获取返回结果
                    List<SuggestionResult.SuggestionInfo> allSuggestions = suggestionResult.getAllSuggestions();
                    for (int i = 0; i < allSuggestions.size(); i++) {
                        // Suggestions without a point or a key are skipped, so the list can end up
                        // with fewer rows than the result, or none.
                        if (allSuggestions.get(i).getPt() != null && allSuggestions.get(i).getKey() != null) {
                            LocationInfo locationInfo = new LocationInfo();
                            // The display address is city, district and key joined with no
                            // separator; detail keeps only the key.
                            locationInfo.setAddress(allSuggestions.get(i).city + allSuggestions.get(i).district + allSuggestions.get(i).key);
                            locationInfo.setDetail(allSuggestions.get(i).key);
                            locationInfo.setLatitude(allSuggestions.get(i).getPt().latitude);
                            locationInfo.setLongtitu(allSuggestions.get(i).getPt().longitude);
                            //添加实体进数据源中
                            locationInfos.add(locationInfo);
                        }

                    }
                    //实体数据传入适配器，设置适配器
                    if (adapter == null) {
                        adapter = new SearchResultAdapter(MapActivity1.this, locationInfos);
                        lvSearchResult.setAdapter(adapter);
                        // The row listener is attached only once, together with the adapter, and
                        // reads locationInfos at tap time.
                        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The size check covers rows tapped after the list has already
                                // been cleared by a map tap or an earlier selection.
                                if (locationInfos != null && locationInfos.size() > position) {
                                    // Set before setMyLocation starts the reverse geocode, so that
                                    // its asynchronous result leaves the detail and search text
                                    // chosen here.
                                    isSearchClick = true;
                                    setMyLocation(locationInfos.get(position).getLongtitu(), locationInfos.get(position).getLatitude());
                                    detail=locationInfos.get(position).getDetail();
                                    if (!TextUtils.isEmpty(locationInfos.get(position).getAddress())) {
                                        etSerach.setText(locationInfos.get(position).getAddress());
                                        etSerach.setSelection(etSerach.getText().length());
                                    }
                                    // Emptying the list hides the remaining suggestions once one
                                    // has been picked.
                                    locationInfos.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });

                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    //如果返回结果为空
                    ToastUtils.showToast(MapActivity1.this, getResources().getString(R.string.无法获取位置信息));
                }
            }
        };
    }

    /**
     * Called from every onStart, so the map and marker listeners are replaced each time rather
     * than stacked; the option is applied to the client at the end.
     */
    private void setMapClick(LocationClientOption option) {
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                setPointShow(latLng.latitude, latLng.longitude);
                // adapter is non-null here whenever locationInfos is, because the suggestion
                // callback creates both in the same pass.
                if (locationInfos != null && locationInfos.size() > 0) {
                    locationInfos.clear();
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                setPointShow(mapPoi.getPosition().latitude, mapPoi.getPosition().longitude);
                if (locationInfos != null && locationInfos.size() > 0) {
                    locationInfos.clear();
                    adapter.notifyDataSetChanged();
                }
            }
        });

        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                //弹框显示楼盘设置的名称
                tvMapPop.setText(houseName);
                //获取marker的实际地理坐标
                LatLng pos = marker.getPosition();
                //将弹框布局包装为InfoWindow
                //设置y偏移量
                InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(mapPopView), pos, -47, new InfoWindow.OnInfoWindowClickListener() {

                    @Override
                    public void onInfoWindowClick() {
                        mBaiduMap.hideInfoWindow();

                    }
                });
                //将绘制上弹框
                mBaiduMap.showInfoWindow(infoWindow);

                return false;
            }
        });
        mLocationClient.setLocOption(option);
    }

    /**
     * Every way of choosing a point passes through here. For example, a tap at 31.2, 121.5 stores
     * "121.5" and "31.2" as the strings the complete button returns, moves the map there, replaces
     * all overlays with one marker and starts an asynchronous reverse geocode that later fills the
     * address fields.
     */
    public void setPointShow(double latitude, double longitude) {

        this.longitude = longitude + "";
        this.latitude = latitude + "";

        LatLng point = new LatLng(latitude, longitude);
        //设置地图中心点
        update = MapStatusUpdateFactory.newLatLng(point);
        //移动到中心点
        mBaiduMap.animateMapStatus(update);

        //根据经纬度发出Reverse Geo Code请求。
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(point));

        //构建MarkerOption，用于在地图上添加Marker
        try {
            OverlayOptions options = new MarkerOptions().position(point).icon(mCurrentMarker);

            // 在地图上添加Marker，并显示
            mBaiduMap.clear();
            mBaiduMap.addOverlay(options);
        } catch (Exception e) {
            Log.e("options",String.valueOf(e.getMessage()));
        }


    }

    /**
     * On a later onStart the coordinate strings hold the last point shown, not the intent values,
     * so returning from the background recentres on the user's last pick. A valid point clears
     * isFirstLocate so that the client's first fix does not replace it.
     */
    private void setLocationByInfo() {
        if (!TextUtils.isEmpty(longitude) && !"--".equals(longitude) && !TextUtils.isEmpty(latitude) && !"--".equals(latitude)) {
            update = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            mBaiduMap.animateMapStatus(update);
            setMyLocation(Double.parseDouble(longitude), Double.parseDouble(latitude));
            isFirstLocate = false;
        }
        // The location listener is registered only once, though start is called on every onStart
        // after onStop has stopped the client.
        if (mLocationListener == null) {
            mLocationListener = new MyLocationListener();
            //设置定位监听
            mLocationClient.registerLocationListener(mLocationListener);
        }
        //开启定位
        mLocationClient.start();

    }

    /**
     * Creates the coder and its listener; only the reverse-geocode callback has a body.
     */
    private void getLocationByInfo() {
        coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {

            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result leaves every address field and the search box untouched.
                if (reverseGeoCodeResult == null) {
                    return;
                }
                //定义省市回调对象
                ReverseGeoCodeResult.AddressComponent detailInfo = reverseGeoCodeResult.getAddressDetail();
                //获取转换地址信息的地址名
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getSematicDescription() != null && reverseGeoCodeResult.getSematicDescription().contains(",")) {
                    if (detailInfo != null) {
                        location = detailInfo.district + reverseGeoCodeResult.getSematicDescription().split(",")[0];
                    }else{
                        location=reverseGeoCodeResult.getSematicDescription().split(",")[0];
                    }

                } else {
                    if (detailInfo != null) {
                        location = detailInfo.district + reverseGeoCodeResult.getSematicDescription();
                    }else{
                        location = reverseGeoCodeResult.getSematicDescription();
                    }

                }
                // province, city, district and cityCode change only when the result carries an
                // address detail; cityCode is turned into text through string concatenation.
                if (detailInfo != null) {
                    province=detailInfo.province;
                    city=detailInfo.city;
                    district=detailInfo.district;
                    cityCode=reverseGeoCodeResult.getCityCode()+"";


                }

                if (!isSearchClick) {
                    if (detailInfo != null) {
                        detail = detailInfo.street + detailInfo.streetNumber;

                    }
                    // On the first geocode result a passed-in address wins over the geocoded one
                    // and is shown once; after that the geocoded location text is used.
                    if (isFirstEnter) {
                        if (!TextUtils.isEmpty(preAllAdress)){
                            etSerach.setText(preAllAdress);
                            etSerach.setSelection(preAllAdress.length());
                            isFirstEnter = false;
                        } else if (!TextUtils.isEmpty(location)) {
                            etSerach.setText(location);
                            etSerach.setSelection(location.length());


                        }
                    } else {
                        if (!TextUtils.isEmpty(location)) {
                            etSerach.setText(location);
                            etSerach.setSelection(location.length());

                        }
                    }

                } else {
                    // The suggestion tap's detail and text are kept this time and the flag is
                    // reset, so the next point is handled normally.
                    isSearchClick = false;
                }
            }
        });
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double x = event.values[SensorManager.DATA_X];
        // Only jumps of more than one degree between events refresh the map, and lastX moves on
        // every event; for example 10.0, 10.6, 11.2 never triggers an update, because each step is
        // 0.6.
        if (Math.abs(x - lastX) > 1.0) {
            // The cast truncates the heading, so 123.9 becomes 123.
            mCurrentDirection = (int) x;
            locData = new MyLocationData.Builder()
                    .accuracy(mCurrentAccracy)
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection).latitude(mCurrentLat)
                    .longitude(mCurrentLon).build();
            mBaiduMap.setMyLocationData(locData);

        }
        lastX = x;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Registered once in setLocationByInfo; it receives every fix while the client runs and takes
     * over the address fields only on a fix flagged by isFirstLocate.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mapView == null) {
                return;
            }


            // Stored so that onSensorChanged can rebuild the location data with a new heading and
            // the same position and radius.
            mCurrentLat = location.getLatitude();
            mCurrentLon = location.getLongitude();
            mCurrentAccracy = location.getRadius();
            locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mCurrentDirection)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mBaiduMap.setMyLocationData(locData);

            // The flag is cleared first, so later fixes only move the dot. The client's address
            // fields replace the current ones, then setPointShow marks the spot and
            // reverse-geocodes it, which may overwrite them again.
            if (isFirstLocate) {
                isFirstLocate = false;
                province=location.getProvince();
                city=location.getCity();
                district=location.getDistrict();
                detail=location.getStreet() + location.getStreetNumber();
                longitude = String.valueOf(location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                cityCode = location.getCityCode();
                // String.valueOf never returns null or an empty string for a double, so these
                // checks always pass here.
                if (latitude != null) {
                    if (longitude != null) {
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)){
                            setPointShow(Double.parseDouble(latitude), Double.parseDouble(longitude));

                        }
                    }
                }


                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                // Recentres and sets zoom 19 in one status change, after setPointShow has already
                // animated to the same point.
                MapStatus.Builder builder = new MapStatus.Builder();
                builder.target(ll).zoom(19.0f);
                //移动到中心点
                mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));


            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * Takes longitude first and latitude second, the reverse of setPointShow, which it calls with
     * the order swapped back. The dot is set with no accuracy or heading until the next fix or
     * sensor event.
     */
    private void setMyLocation(double mongitude, double latitude) {
        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(latitude);
        builder.longitude(mongitude);
        MyLocationData data = builder.build();
        mBaiduMap.setMyLocationData(data);
        setPointShow(latitude, mongitude);

    }

}
