/*
 * Lets the user pick a point on a Baidu map and sends it back to the caller as province, city,
 * district, detail and coordinates. The start point comes from the longitude and latitude passed
 * in the intent. If those are empty or "--", it comes from the first successful fix of the
 * location client instead. Every chosen point goes through setPointShow, whether it is that start,
 * a map or POI tap, or a picked search suggestion; setPointShow recenters the map, redraws the
 * single marker and asks the GeoCoder for a reverse lookup. The reverse-geocode callback fills the
 * address fields and the search box, guided by the shared flags isFirstEnter and isSearchClick.
 * The complete button returns result code 15 with those fields, and both back paths return 14 with
 * no data.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Intent;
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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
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

/**
 * Serves as the click listener for the back icon, the search icon and the complete button, all
 * registered in initData.
 */
public class MapActivity extends BaseActivity implements View.OnClickListener{
    private MapView mapView;
    private BaiduMap mBaiduMap;

    private LinearLayout linearTrunkBar;
    private ImageView tvSetLocationBack;
    private TextView tvLocationComplete;
    private EditText etSerach;
    private ImageView ivLocationSearch;
    private ListView lvSearchResult;

    /**
     *是否是第一次定位
     */
    private boolean isFirstLocate;
    /**
     * While true, the reverse-geocode callback may put the caller's preAllAdress into the search
     * box instead of the looked-up address; it is cleared only once that address has been shown.
     */
    private boolean isFirstEnter;

    private MapStatusUpdate update;
    private BitmapDescriptor mCurrentMarker;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    private int accuracyCircleFillColor;
    private int accuracyCircleStrokeColor;

    private LocationClient mLocationClient;
    /**
     * Current chosen coordinates kept as text, written as double + "" by setPointShow or the
     * location listener and returned unchanged on completion; preAllAdress is the address passed
     * in by the caller.
     */
    private String longitude,latitude,preAllAdress;
    /**
     * Filled by the reverse-geocode callback, except that detail may come from a picked suggestion
     * instead; province stays null until a lookup returns an address component.
     */
    private String location,province,city,district,detail;

    private GeoCoder coder;
    /**
     * Set just before a suggestion is applied, so the next reverse-geocode result keeps that
     * suggestion's detail and search text; the callback resets it.
     */
    private boolean isSearchClick;

    /**
     * Rows for the result list; the list is created on the first suggestion result and later
     * cleared and refilled in place.
     */
    private ArrayList<LocationInfo> locationInfos;
    private SuggestionSearch mSuggestionSearch;
    private OnGetSuggestionResultListener listener;

    private SearchResultAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        // getExtras() returns null for an intent without extras, so the caller must always pass a
        // Bundle; missing keys default to the empty string.
        longitude = getIntent().getExtras().getString("longitude","");
        latitude = getIntent().getExtras().getString("latitude","");
        preAllAdress = getIntent().getExtras().getString("allAdress","");
        // initView must run first because it creates mBaiduMap and mLocationClient, which initData
        // uses.
        initView();
        initData();
    }


    @Override
    public void onBackPressed() {
        // 14 marks a cancelled pick with no data, the same code the back icon returns.
        setResult(14);
        super.onBackPressed();
    }

    @Override
    public void onResume(){
        super.onResume();
        Utils.setStatusCommon(linearTrunkBar,MapActivity.this, 1);
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the client so no more fixes are reported, then turns off the my-location layer and
        // releases the map view.
        mLocationClient.stop();
        mBaiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
        mapView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_set_location_back:
                setResult(14);
                finish();
                break;
            case R.id.iv_location_search:
                // Concatenation turns the Editable into a String; text made only of spaces is not
                // treated as empty.
                String searchStr = etSerach.getText() +"";
                if (TextUtils.isEmpty(searchStr)){
                    ToastUtils.showToast(MapActivity.this,getResources().getString(R.string.搜索内容不能为空));
                }else {
                    lvSearchResult.setVisibility(View.VISIBLE);
                    // Results arrive in the suggestion listener built in initData, which fills
                    // lvSearchResult.
                    suggestSearch(searchStr);
                    hideSoftKeyboard();
                }
                break;
            case R.id.tv_location_complete:
                // province is set only after a reverse lookup has returned an address component,
                // so completing before any lookup shows the error toast.
                if (TextUtils.isEmpty(province) || TextUtils.isEmpty(etSerach.getText())){
                    ToastUtils.showToast(MapActivity.this,getResources().getString(R.string.请您设置正确的位置信息));
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("province",province);
                    intent.putExtra("city",city);
                    intent.putExtra("district",district);
                    intent.putExtra("detail",detail);
                    intent.putExtra("longitude",longitude);
                    intent.putExtra("latitude",latitude);
                    // 15 marks a successful pick; the coordinates are the strings stored for the
                    // last chosen point.
                    setResult(15,intent);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void initView() {
        mapView = (MapView) findViewById(R.id.map_view);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        tvSetLocationBack = (ImageView) findViewById(R.id.tv_set_location_back);
        tvLocationComplete = (TextView) findViewById(R.id.tv_location_complete);
        etSerach = (EditText) findViewById(R.id.et_serach);
        ivLocationSearch = (ImageView) findViewById(R.id.iv_location_search);
        lvSearchResult = (ListView) findViewById(R.id.lv_search_result);

        mBaiduMap = mapView.getMap();
        //使用普通地图模式
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        //创建定位客户端
        try{
            mLocationClient = new LocationClient(getApplicationContext());
        }catch (Exception e){
            e.printStackTrace();
        }

        EditTextUtils.setEdittext(MapActivity.this,etSerach);

        // 隐藏地图自带的缩放控件
        View zoom = mapView.getChildAt(1);
        if (zoom != null && (zoom instanceof ImageView || zoom instanceof ZoomControls)){
            zoom.setVisibility(View.GONE);
        }
        // Both flags start true on each creation, so the first fix and the first lookup get their
        // special handling.
        isFirstEnter = true;
        isFirstLocate = true;
    }

    @Override
    protected void initData() {
        tvSetLocationBack.setOnClickListener(this);
        tvLocationComplete.setOnClickListener(this);
        ivLocationSearch.setOnClickListener(this);
        LocationClientOption option = new LocationClientOption();
        //是否需要地址信息
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

        // Zoom level 15 is applied first, and the later newLatLng updates only move the centre.
        update = MapStatusUpdateFactory.zoomTo(15f);
        // The client reports every 1000 ms. Only the first successful fix is handled, so later
        // fixes do not pull the map or the marker away from the point the user has chosen.
        option.setScanSpan(1000);
        //设置是否开启gps
        option.setOpenGps(true);
        //百度地图gps坐标系
        option.setCoorType("bd09ll");
        //退出sdk
        option.setIgnoreKillProcess(false);
        //需要设备方向
        option.setNeedDeviceDirect(true);
        mLocationClient.setLocOption(option);
        mBaiduMap.animateMapStatus(update);
        mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.location);
        // The my-location layer uses the same drawable that setPointShow uses for its marker.
        mBaiduMap.setMyLocationConfiguration(new MyLocationConfiguration(mCurrentMode,true, mCurrentMarker, accuracyCircleFillColor, accuracyCircleStrokeColor));

        //地理编码
        coder = GeoCoder.newInstance();
        coder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            @Override
            public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

            }

            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
                // A null result leaves every address field as it was.
                if (reverseGeoCodeResult == null) {
                    return;
                }
                ReverseGeoCodeResult.AddressComponent component = reverseGeoCodeResult.getAddressDetail();
                // The semantic description is cut at its first comma and prefixed with the
                // district; for example, district "Xuhui" and description "Near Park,200m" give
                // location "XuhuiNear Park".
                if (reverseGeoCodeResult.getSematicDescription()!= null && reverseGeoCodeResult.getSematicDescription().contains(",")){
                    if (component != null){
                        location = component.district+reverseGeoCodeResult.getSematicDescription().split(",")[0];
                    }else {
                        location = reverseGeoCodeResult.getSematicDescription().split(",")[0];
                    }
                }else {
                    if (component != null){
                        location = component.district+reverseGeoCodeResult.getSematicDescription();
                    }else {
                        location = reverseGeoCodeResult.getSematicDescription();
                    }
                }
                // Without an address component, the previous province, city and district are kept.
                if (component != null){
                    province = component.province;
                    city = component.city ;
                    district = component.district ;
                }
                // After a map tap or a location fix, the looked-up text replaces detail and the
                // search box; after a suggestion pick, both were already set by the item click, so
                // only the flag is reset.
                if (!isSearchClick){
                    if (reverseGeoCodeResult.getSematicDescription() != null && reverseGeoCodeResult.getSematicDescription().contains(",")){
                        detail = reverseGeoCodeResult.getSematicDescription().split(",")[0];
                    }else {
                        detail = reverseGeoCodeResult.getSematicDescription();
                    }
                    // The caller's address wins only on the first lookup that finds it non-empty;
                    // if it is empty the flag stays true, but the box gets location just as in the
                    // later branch.
                    if (isFirstEnter){
                        if (!TextUtils.isEmpty(preAllAdress)){
                            etSerach.setText(preAllAdress);
                            etSerach.setSelection(preAllAdress.length());
                            isFirstEnter = false;
                        }else if (!TextUtils.isEmpty(location)){
                            etSerach.setText(location);
                            etSerach.setSelection(location.length());
                        }
                    }else if (!TextUtils.isEmpty(location)){
                        etSerach.setText(location);
                        etSerach.setSelection(location.length());
                    }
                }else {
                    isSearchClick = false;
                }
            }
        });
        // The caller's coordinates are used only when both are non-empty and not "--"; they must
        // then parse as doubles, or parseDouble throws.
        if (!TextUtils.isEmpty(longitude) && !"--".equals(longitude) && !TextUtils.isEmpty(latitude) && !"--".equals(latitude)){
            update = MapStatusUpdateFactory.newLatLng(new LatLng(Double.parseDouble(latitude),Double.parseDouble(longitude)));
            mBaiduMap.animateMapStatus(update);
            // Goes through setMyLocation, so the marker and the reverse lookup are set up the same
            // way as for a device fix.
            setMyLocation(Double.parseDouble(longitude),Double.parseDouble(latitude));
        }else {
            // The listener is registered only in this branch; when the caller gave coordinates,
            // the client is still started but its fixes are not handled here.
            MyLocationListener myLocationListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myLocationListener);
        }
        //开始请求位置
        mLocationClient.start();
        //设置点击监听
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap moves the marker and starts a lookup, but does not update the my-location
                // layer data.
                setPointShow(latLng.latitude,latLng.longitude);
            }

            @Override
            public void onMapPoiClick(MapPoi mapPoi) {
                setPointShow(mapPoi.getPosition().latitude,mapPoi.getPosition().longitude);
            }
        });

        listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // A missing result or suggestion list leaves the shown rows untouched and only
                // shows a toast.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null){
                    ToastUtils.showToast(MapActivity.this,getResources().getString(R.string.无法获取位置信息));
                }else {
                    if (locationInfos == null){
                        locationInfos = new ArrayList<>();
                    }else {
                        locationInfos.clear();
                    }
                    List<SuggestionResult.SuggestionInfo> infoList = suggestionResult.getAllSuggestions();
                    for (int i=0 ; i<infoList.size() ;i++){
                        Log.i("result: ","city" + infoList.get(i).city+" dis " + infoList.get(i).district+"key " + infoList.get(i).key);
                        // Suggestions without a point or a key are dropped, so the rows can be
                        // fewer than infoList or none at all.
                        if (infoList.get(i).getPt()!= null && infoList.get(i).getKey()!= null){
                            LocationInfo locationInfo = new LocationInfo();
                            // The row text joins city, district and key with no separator, while
                            // detail keeps only the key.
                            locationInfo.setAddress(infoList.get(i).city + infoList.get(i).district + infoList.get(i).key);
                            locationInfo.setDetail(infoList.get(i).key);
                            locationInfo.setLatitude(infoList.get(i).getPt().latitude);
                            locationInfo.setLongtitu(infoList.get(i).getPt().longitude);
                            locationInfos.add(locationInfo);
                        }
                    }
                    // The adapter and the item click listener are created once, on the first
                    // usable result; later results only call notifyDataSetChanged.
                    if (adapter == null){
                        adapter = new SearchResultAdapter(MapActivity.this,locationInfos);
                        lvSearchResult.setAdapter(adapter);

                        lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // The bounds check ignores a click on a row that is no longer in
                                // the list after it was cleared.
                                if (locationInfos != null && locationInfos.size() > position){
                                    // The flag must be set before setMyLocation starts the reverse
                                    // lookup, so that lookup keeps this suggestion's detail and
                                    // text.
                                    isSearchClick = true;
                                    setMyLocation(locationInfos.get(position).getLongtitu(),locationInfos.get(position).getLatitude());
                                    detail = locationInfos.get(position).getDetail();
                                    if (!TextUtils.isEmpty(locationInfos.get(position).getAddress())){
                                        etSerach.setText(locationInfos.get(position).getAddress());
                                        etSerach.setSelection(etSerach.getText().length());
                                    }
                                    // Clearing and notifying empties the shown results once a
                                    // choice is made; the list view itself stays visible.
                                    locationInfos.clear();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    }else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        };

    }


    /**
     * 隐藏键盘
     */
    public void hideSoftKeyboard() {
        // The keyboard is hidden through the focused view's window token; if no view has focus,
        // nothing happens.
        View v = getCurrentFocus();
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Used only when no usable coordinates were passed in; it receives every periodic fix but acts
     * only on a successful one while isFirstLocate is still true.
     */
    public class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            Log.i("666666666", bdLocation.getCountry() + ":" + bdLocation.getProvince() + ":" + bdLocation.getCity() + ":" + bdLocation.getLatitude() + ":" + bdLocation.getLongitude());
            // 仅处理定位成功的结果
            if (isFirstLocate && (bdLocation.getLocType() == 61 || bdLocation.getLocType() == 161)){
                // Stored as text in the same fields that map taps write, so completion returns
                // them.
                longitude = bdLocation.getLongitude() +"";
                latitude = bdLocation.getLatitude() +"";
                navigateTo(bdLocation);
            }
        }
    }

    private void navigateTo(BDLocation bdLocation){
        // Only the first fix reaches here. It recenters the camera and places the location marker.
        if (isFirstLocate){
            update = MapStatusUpdateFactory.newLatLng(new LatLng(bdLocation.getLatitude(),bdLocation.getLongitude()));
            mBaiduMap.animateMapStatus(update);
            isFirstLocate = false;
        }
        // setMyLocation also runs setPointShow, which centres the map again and starts the reverse
        // lookup.
        setMyLocation(bdLocation.getLongitude(),bdLocation.getLatitude());
    }

    /**
     * 搜索地址
     */
    private void suggestSearch(String searchStr){
        // 初始化建议搜索模块，注册建议搜索监听
        mSuggestionSearch = SuggestionSearch.newInstance();
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        // The search text is used both as the city and as the keyword.
        mSuggestionSearch.requestSuggestion((new SuggestionSearchOption()).city(searchStr).keyword(searchStr));
    }

    /**
     * 设置精确定位地址
     */
    public void setPointShow(double latitude, double longitude){
        // The coordinates are stored first, so the complete button returns this point even if the
        // reverse lookup returns nothing.
        this.longitude =longitude +"";
        this.latitude = latitude +"";
        LatLng point = new LatLng(latitude, longitude);
        update = MapStatusUpdateFactory.newLatLng(point);
        mBaiduMap.animateMapStatus(update);
        // 反向地理编码获取地址
        coder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
        // 在当前位置添加图标
        MarkerOptions option = new MarkerOptions().position(point).icon(mCurrentMarker);
        // 在地图显示覆盖物
        mBaiduMap.clear();
        mBaiduMap.addOverlay(option);
    }

    /**
     * 设置当地位置信息
     * @param longitude 经度
     * @param latitude 纬度
     */
    private void setMyLocation(double longitude,double latitude){

        MyLocationData.Builder builder = new MyLocationData.Builder();
        builder.latitude(latitude);
        builder.longitude(longitude);
        MyLocationData locationData = builder.build();
        // Updates the my-location layer in addition to the marker that setPointShow draws.
        mBaiduMap.setMyLocationData(locationData);
        setPointShow(latitude,longitude);
    }
}
