/*
 * Shows a map screen where the user picks a location and hands it back to the calling screen. The
 * MapView is created in onCreate and loads asynchronously. Once onMapReady runs, it registers the
 * map listeners and connects a Google API client, and onConnected then centres the map either on
 * coordinates passed in the launching Intent or on the device's last known location. Map taps, the
 * relocate button and keyword searches each run a Geocoder lookup on a new background thread and
 * post the result to mHandler. On the main thread, mHandler updates the search box and the shared
 * fields countryName, locality, addressLine, latitude and longitude. The complete button returns
 * those fields as Intent extras with RESULT_OK.
 */
package cn.bralevik.com.myapplication.activity.house;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import base.BaseActivity;

import cn.bralevik.com.myapplication.R;
import cn.bralevik.com.myapplication.adapter.GoogleSearchResultAdapter;
import cn.bralevik.com.myapplication.bean.GoogleLocationInfoBean;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import utils.formatUtils.EditTextUtils;
import utils.formatUtils.ToastUtils;
import utils.formatUtils.Utils;

/***
 *Function description: google地图页面
 */

public class GoogleMapActivity extends BaseActivity implements OnMapReadyCallback, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, GoogleMap.OnMyLocationButtonClickListener,GoogleMap.OnMapClickListener,
    View.OnClickListener, GoogleMap.OnMyLocationChangeListener{
    /**
     * Key used in onCreate to look up the MapView's own state inside savedInstanceState.
     */
    private static final String MAPVIEW_BUNDLE_KEY = "YOUR_GOOGLE_MAPS_API_KEY";
    private MapView mvGoogleMapView;

    /**
     * Null until onMapReady assigns it.
     */
    GoogleMap mGoogleMap;

    SupportMapFragment mMapFragment;

    /**
     * Built by buildGoogleApiClient and connected in onMapReady; onConnected passes it to the
     * fused location calls.
     */
    GoogleApiClient mGoogleApiClient;
    LocationRequest mLocationRequest;
    private Location mLastLocation;
    /**
     * Written only in onConnected from the last known location; the local latLng variables in the
     * handler and setMyLocation shadow it.
     */
    LatLng latLng;

    /**
     * Holds the marker drawn for the last known location in onConnected.
     */
    Marker mCurrLocation;

    /**
     * Created in initView with the default locale, which sets the language of returned place
     * names; getAddress and getAddressListByLocationName call it from background threads.
     */
    private Geocoder geocoder;

    private ImageView ivSetLocationBack;  //返回键
    private TextView tvLocationComplete;  //完成

    private EditText etSerach; //搜索得到的地址

    private LinearLayout linearTrunkBar;  //trunkbar

    private Context mContext;

    private ListView lvSearchResult;  //搜索结果列表

    /**
     * The current search results. Handler case 2 replaces it, and it is cleared in place after a
     * result click or a map tap.
     */
    private List<GoogleLocationInfoBean> googleLocationInfoBeanList;  //搜索返回值列表
    private LinearLayout llLocationSearch;
    private ImageView ivMapPosition;

    private ImageView ivMapMark;      //中间指向图标
    private LinearLayout llSearchRoot;  //搜索根视图
    private ImageView ivMapQiehuang;  //切换百度地图按钮

    /**
     * countryName, locality and addressLine hold the last chosen address. Every path that writes
     * them turns a null part into an empty string, and the complete button returns them.
     */
    String countryName;
    String locality;
    String addressLine; //详细地址
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    /**
     * Both coordinates start as the Intent extras and are overwritten as strings by each
     * selection, for example 39.9 becomes "39.9".
     */
    private String longitude;
    private String latitude;
    /**
     * Put into the search box when onConnected uses the passed-in coordinates instead of
     * geocoding.
     */
    private String preAllAdress;  //传递过来的地址拼接信息

    /**
     * Armed by the relocate button and consumed by the next onMyLocationChange call.
     */
    private boolean isFirstLocate;

    private boolean isSearchClick;  //是否为点击搜索结果

    private GoogleSearchResultAdapter googleSearchResultAdapter;
    private List<GoogleLocationInfoBean> googleLocaList;


    /**
     * Created without a Looper argument, so it runs on the looper of the thread that builds the
     * activity, the main thread. Background geocoding threads post here. what 1 redraws the marker
     * for a chosen point, 2 shows search results, and 3 only fills the text and coordinates
     * because onConnected has already drawn the marker.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:  //设置定位地址
                    // Null when getAddress hit an exception; in that case nothing on screen or in
                    // the fields changes.
                    GoogleLocationInfoBean location = (GoogleLocationInfoBean) msg.obj;
                    if (location != null){

                        if (location.getCountryName() == null){
                            countryName = "";
                        }else {
                            countryName = location.getCountryName();
                        }
                        if (location.getLocality() == null){
                            locality = "";
                        }else {
                            locality = location.getLocality();
                        }
                        if (location.getAddressLine() == null){
                            addressLine = "";
                        }else {
                            addressLine = location.getAddressLine();
                        }

                        // The parts are joined without separators. For example, "1 Main St",
                        // "Springfield" and "US" show as "1 Main StSpringfieldUS".
                        etSerach.setText(String.valueOf(addressLine + locality + countryName));
                        // Puts the cursor after the last character of the new text.
                        etSerach.setSelection(etSerach.getText().length());
                        // Removes earlier markers so only the newly chosen point is marked.
                        mGoogleMap.clear();
                        latitude = String.valueOf(location.getLatitude());
                        longitude = String.valueOf(location.getLongitude());
                        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                        // Centres on the point at zoom level 15, the same zoom used everywhere in
                        // this class.
                        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
                        MarkerOptions markerOptions = new MarkerOptions();
                        markerOptions.position(latLng);
                        markerOptions.title("Current Position");
                        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                        mGoogleMap.addMarker(markerOptions);
                    }
                    break;
                case 2: //搜索结果
                    // A non-null result replaces the field, so the item click listener below reads
                    // whatever list arrived most recently.
                    List<GoogleLocationInfoBean> resultList = (List<GoogleLocationInfoBean>) msg.obj;
                    // A null list means the name search threw; the adapter then keeps whatever it
                    // showed before.
                    if (resultList != null){
                        googleLocationInfoBeanList = resultList;
                        // An empty search shows a toast and stops there; the field now points at
                        // that empty list.
                        if (googleLocationInfoBeanList.size() == 0){
                            ToastUtils.showToast(mContext,getString(R.string.search_none));
                                return;
                        }
                        // The adapter and its click listener are created once, on the first
                        // non-empty result. Later results go through setData, and the listener
                        // reads the field, so it always sees the newest list.
                        if (googleSearchResultAdapter == null){
                            googleSearchResultAdapter = new GoogleSearchResultAdapter(mContext,googleLocationInfoBeanList);

                            lvSearchResult.setAdapter(googleSearchResultAdapter);
                            //搜索结果数据onclick
                            lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Guards against a click on a row whose list was already
                                    // cleared, for example by a map tap.
                                    if (googleLocationInfoBeanList.size() > position){
                                        isSearchClick = true;
                                        // Draws the marker and moves the camera from the bean's
                                        // coordinates directly, with no new geocoding call.
                                        setMyLocation(googleLocationInfoBeanList.get(position).getLatitude(),googleLocationInfoBeanList.get(position).getLongitude());

                                        if (googleLocationInfoBeanList.get(position).getCountryName() == null){
                                            countryName = "";
                                        }else {
                                            countryName = googleLocationInfoBeanList.get(position).getCountryName();
                                        }

                                        if (googleLocationInfoBeanList.get(position).getLocality() == null){
                                            locality = "";
                                        }else {
                                            locality = googleLocationInfoBeanList.get(position).getLocality();
                                        }
                                        if (googleLocationInfoBeanList.get(position).getAddressLine() == null){
                                            addressLine = "";
                                        }else {
                                            addressLine = googleLocationInfoBeanList.get(position).getAddressLine();
                                        }

                                        longitude = String.valueOf(googleLocationInfoBeanList.get(position).getLongitude());
                                        latitude = String.valueOf(googleLocationInfoBeanList.get(position).getLatitude());
                                        etSerach.setText(String.valueOf(addressLine +locality + countryName));
                                        etSerach.setSelection(etSerach.getText().length());
                                        // Clears the results once a choice is made and notifies
                                        // the adapter; the ListView itself stays visible.
                                        googleLocationInfoBeanList.clear();
                                        googleSearchResultAdapter.notifyDataSetChanged();

                                    }
                                }
                            });
                        }else {
                            googleSearchResultAdapter.setData(googleLocationInfoBeanList);
                        }
                    }
                    break;
                case 3:  //更新当前位置
                    // Posted from onConnected after it geocodes the last known location.
                    GoogleLocationInfoBean info = (GoogleLocationInfoBean) msg.obj;
                    if (info != null){

                        latitude = String.valueOf(info.getLatitude());
                        longitude = String.valueOf(info.getLongitude());
                        if (info.getCountryName() == null){
                            countryName = "";
                        }else {
                            countryName = info.getCountryName();
                        }

                        if (info.getLocality() == null){
                            locality = "";
                        }else {
                            locality = info.getLocality();
                        }

                        if (info.getAddressLine() == null){
                            addressLine = "";
                        }else {
                            addressLine = info.getAddressLine();
                        }

                        etSerach.setText(String.valueOf(addressLine + locality + countryName));
                        etSerach.setSelection(etSerach.getText().length());
                    }
                    break;
            }
        }
    };

    //定位地址
    private void setMyLocation(Double latitude, Double longitude){
        // Draws the same single marker as handler case 1, without geocoding. The Double parameters
        // are unboxed, so a null argument throws NullPointerException.
        mGoogleMap.clear();
        LatLng latLng = new LatLng(latitude, longitude);
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.title("Current Position");
        markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
        mGoogleMap.addMarker(markerOptions);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_google_map);
        // savedInstanceState is null on first launch, so the MapView is then created with a null
        // bundle.
        Bundle mapViewBundle = null;
        if (savedInstanceState != null) {
            mapViewBundle = savedInstanceState.getBundle(MAPVIEW_BUNDLE_KEY);
        }
        mvGoogleMapView = (MapView) findViewById(R.id.mvGoogleMapView);
        // The MapView needs onCreate before getMapAsync; the lifecycle methods below forward every
        // later event to it.
        mvGoogleMapView.onCreate(mapViewBundle);
        mvGoogleMapView.getMapAsync(this);

        // initView must come first, because initData sets listeners on the views that initView
        // finds.
        initView();
        initData();
    }

    //初始化控件
    @Override
    protected void initView() {
        // Only the relocate button sets this to true.
        isFirstLocate = false;
        mContext = GoogleMapActivity.this;
        sp = Utils.getSp(this);
        editor = sp.edit();

        googleLocationInfoBeanList = new ArrayList<>();

        etSerach = (EditText) findViewById(R.id.et_serach);
        ivSetLocationBack = (ImageView) findViewById(R.id.tv_set_location_back);
        tvLocationComplete = (TextView) findViewById(R.id.tv_location_complete);
        linearTrunkBar = (LinearLayout) findViewById(R.id.linear_trunk_bar);
        llLocationSearch = (LinearLayout) findViewById(R.id.ll_location_search);
        lvSearchResult = (ListView) findViewById(R.id.lv_search_result);

        ivMapPosition = (ImageView) findViewById(R.id.iv_map_position);

        ivMapMark = (ImageView) findViewById(R.id.iv_map_mark);
        llSearchRoot = (LinearLayout) findViewById(R.id.ll_search_root);

        ivMapQiehuang = (ImageView) findViewById(R.id.iv_map_qiehuang);

        //去掉了指向图标
        ivMapMark.setVisibility(View.GONE);

        EditTextUtils.setEdittext(GoogleMapActivity.this,etSerach);

        Intent intent = getIntent();
        // These extras may be null, empty or "--". onConnected treats all three as no preset
        // location.
        longitude = intent.getStringExtra("longitude");
        latitude = intent.getStringExtra("latitude");
        preAllAdress = intent.getStringExtra("allAdress");

        geocoder = new Geocoder(mContext, Locale.getDefault());
    }

    //初始化数据
    @Override
    protected void initData() {
        // All six views share this activity as listener, and onClick tells them apart by view id.
        ivSetLocationBack.setOnClickListener(this);
        tvLocationComplete.setOnClickListener(this);
        llLocationSearch.setOnClickListener(this);
        ivMapPosition.setOnClickListener(this);
        ivMapMark.setOnClickListener(this);
        ivMapQiehuang.setOnClickListener(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The search bar appears only once the map exists, since search results draw on it.
        llSearchRoot.setVisibility(View.VISIBLE);
        mGoogleMap = googleMap;
        // setMyLocationEnabled throws SecurityException without location permission. The listeners
        // are set first, so the map then works without the my-location layer.
        try {
            mGoogleMap.setOnMyLocationButtonClickListener(this);// 设置定位的监听事件。
            mGoogleMap.setOnMapClickListener(this);
            mGoogleMap.setOnMyLocationChangeListener(this);
            // This call is last in the try block, so a SecurityException from it still leaves the
            // three listeners registered.
            googleMap.setMyLocationEnabled(true);
        }catch (SecurityException e){
            e.printStackTrace();
        }


            //生成GoogleApiClient对象，准备开始定位功能
        buildGoogleApiClient();
            //开始连接
        mGoogleApiClient.connect();

    }
    @Override
    protected void onResume() {
        super.onResume();
        mvGoogleMapView.onResume();
        Utils.setStatusCommon(linearTrunkBar, this, 1);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mvGoogleMapView.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mvGoogleMapView.onStop();
    }

    @Override
    protected void onPause() {
        // Forwards onPause to the MapView before the activity's own pause, the reverse of
        // onResume's order.
        mvGoogleMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mvGoogleMapView.onDestroy();
        super.onDestroy();
        // Drops geocoding results still queued, so handleMessage does not update views after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
    }
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mvGoogleMapView.onLowMemory();
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Reset so that a SecurityException from getLastLocation leaves null and the else branch
        // below draws nothing.
        mLastLocation = null;
        //获取上次的定位位置
        try {
            Log.i("位置",""+LocationServices.FusedLocationApi.getLocationAvailability(mGoogleApiClient));
            mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        }catch (SecurityException e){
            e.printStackTrace();
        }
        /***
         * 如果传过来的longitude、latitude有值，那么将预先加载之前定位过的地址。
         *
         */
        if (!TextUtils.isEmpty(longitude) && !"--".equals(longitude) && !TextUtils.isEmpty(latitude) && !"--".equals(latitude)){

            // Reached only when both extras are non-empty and not "--". For example, latitude
            // "39.9" and longitude "116.4" centre the map there and show preAllAdress without
            // geocoding. Text that is not a number makes parseDouble throw.
            mGoogleMap.clear();
            LatLng latLng = new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude));
            mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng,15));

            MarkerOptions markerOptions = new MarkerOptions();
            markerOptions.position(latLng);
            markerOptions.title("Current Position");
            markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
            mGoogleMap.addMarker(markerOptions);
            etSerach.setText(preAllAdress);
            etSerach.clearFocus();
        }else {
            // Null when no fix has been recorded or permission was refused; the map then keeps its
            // default view.
            if (mLastLocation != null){

                mGoogleMap.clear();
                latLng = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                MarkerOptions mo = new MarkerOptions();//绘制当前位置
                mo.position(latLng);
                mo.title("Current Position");
                mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mLastLocation.getLatitude(),mLastLocation.getLongitude()),15));
                mo.icon(BitmapDescriptorFactory.fromResource(R.drawable.location));
                mCurrLocation = mGoogleMap.addMarker(mo);
                // Geocoder lookups block, so they run on a new thread and post the result as what
                // 3.
                new Thread(){
                    @Override
                    public void run() {
                        GoogleLocationInfoBean addressLine = getAddress(mContext,mLastLocation.getLatitude(), mLastLocation.getLongitude());
                        Message message = Message.obtain();
                        message.what = 3;
                        message.obj = addressLine;
                        mHandler.sendMessage(message);
                    }
                }.start();
            }
        }

        //创建定位请求
        mLocationRequest = LocationRequest.create();
        //设置更新的时间间隔
        mLocationRequest.setInterval(5000);
        //设置最快的更新间隔
        mLocationRequest.setFastestInterval(3000);
        //设置定位精度
        mLocationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        //移除位置更新
        LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
            }
        });

    }

    @Override
    public void onConnectionSuspended(int i) {

    }
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {}

    //创建GoogleApiClient对象，并关联连接回调
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for the connection callbacks, so onConnected runs after
        // connect() succeeds.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    //根据经纬度解析地址
    public GoogleLocationInfoBean getAddress(Context mContext, double latitude, double longitude) {

        // Asks for at most one result. An empty list makes get(0) throw; that exception and any
        // I/O failure reach the catch, and the method returns null.
        GoogleLocationInfoBean googleLocationInfoBean = new GoogleLocationInfoBean();

        try {
             List<Address> addresses = geocoder.getFromLocation(latitude,longitude,1);

             googleLocationInfoBean.setLatitude(latitude);
             googleLocationInfoBean.setLongitude(longitude);
             googleLocationInfoBean.setCountryName(addresses.get(0).getCountryName());
             googleLocationInfoBean.setLocality(addresses.get(0).getLocality());
             // Only the first address line is kept for display and return.
             googleLocationInfoBean.setAddressLine(addresses.get(0).getAddressLine(0));
            Log.i("位置","得到位置当前"+addresses+"'\n经度："+ String.valueOf(addresses.get(0).getLongitude())+"\n纬度："+ String.valueOf(addresses.get(0).getLatitude())+
                    "\n纬度：国家："+addresses.get(0).getCountryName()+"\n城市："+addresses.get(0).getLocality()+
                    "\n名称："+addresses.get(0).getAddressLine(1)+"\n街道："+addresses.get(0).getAddressLine(0));
             return googleLocationInfoBean;
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }

    //根据地址名称获取经纬度
    public List<GoogleLocationInfoBean> getAddressListByLocationName(Context mContext, String name) {
        // Asks for up to five matches. It returns an empty list when nothing matches, which
        // handler case 2 reports with a toast, and null on any exception.
        try {
            List<GoogleLocationInfoBean> googleLocationInfoBeanList = new ArrayList<>();
            List<Address> addressList = geocoder.getFromLocationName(name,5);
            for (int i = 0; i < addressList.size(); i++){
                GoogleLocationInfoBean googleLocationInfoBean = new GoogleLocationInfoBean();
                googleLocationInfoBean.setLatitude(addressList.get(i).getLatitude());
                googleLocationInfoBean.setLongitude(addressList.get(i).getLongitude());
                googleLocationInfoBean.setCountryName(addressList.get(i).getCountryName());
                googleLocationInfoBean.setLocality(addressList.get(i).getLocality());
                googleLocationInfoBean.setAddressLine(addressList.get(i).getAddressLine(0));
                googleLocationInfoBeanList.add(googleLocationInfoBean);
            }
             return googleLocationInfoBeanList;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public boolean onMyLocationButtonClick() {
        // Returning false lets the map run its default action of moving the camera to the user's
        // location.
        Toast.makeText(this, "MyLocation button clicked", Toast.LENGTH_SHORT).show();
        return false;
    }

    /**
     * 地图点击事件
     * @param latLng
     */
    @Override
    public void onMapClick(final LatLng latLng) {

        // Tapping the map dismisses open search results. The adapter is non-null here, because the
        // list only becomes non-empty in handler case 2, which creates the adapter in that same
        // step.
        if (googleLocationInfoBeanList != null && googleLocationInfoBeanList.size() > 0){
            googleLocationInfoBeanList.clear();
            googleSearchResultAdapter.notifyDataSetChanged();
        }
        // The tapped point is geocoded off the main thread and posted as what 1, so it gets a
        // marker and its address.
        new Thread(){
            @Override
            public void run() {
                GoogleLocationInfoBean addressLine = getAddress(mContext,latLng.latitude,latLng.longitude);
                Message message = Message.obtain();
                message.what = 1;
                message.obj = addressLine;
                mHandler.sendMessage(message);
            }
        }.start();
    }

    /**
     * 点击事件
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_map_mark:
                break;
            case R.id.tv_set_location_back:
                finish();
                break;
            case R.id.tv_location_complete:
                // Only the text is checked. If no selection or geocoding result has arrived,
                // countryName, locality and addressLine are still null and are sent as null
                // extras.
                if (TextUtils.isEmpty(etSerach.getText())){
                    ToastUtils.showToast(mContext,getResources().getString(R.string.请您设置正确的位置信息));
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("countryName",countryName);
                intent.putExtra("locality",locality);
                intent.putExtra("detail",addressLine);
                intent.putExtra("longitude",longitude);
                intent.putExtra("latitude",latitude);
                setResult(RESULT_OK,intent);
                finish();
                break;
            case R.id.ll_location_search:
                // Appending "" turns the Editable into a String, held as a final local so the
                // thread sees a fixed copy of the keyword.
                final String keyWord = etSerach.getText()+"";
                if(TextUtils.isEmpty(keyWord)){
                    ToastUtils.showToast(mContext,getResources().getString(R.string.搜索内容不能为空));
                    return;
                }
                // The list is shown before results arrive and is filled when what 2 is handled.
                lvSearchResult.setVisibility(View.VISIBLE);
                new Thread(){
                    @Override
                    public void run() {
                        List<GoogleLocationInfoBean> googleLocationList = getAddressListByLocationName(mContext,keyWord);
                        Message message = Message.obtain();
                        message.what = 2;
                        message.obj = googleLocationList;
                        mHandler.sendMessage(message);
                    }
                }.start();
                // Runs right after the search thread starts, without waiting for its result.
                hideSoftKeyboard();
                break;

            // Relocate only arms isFirstLocate; the next onMyLocationChange call does the
            // geocoding and drawing.
            case R.id.iv_map_position:
                /**
                 * 重新定位
                 */
                isFirstLocate = true;
                break;
            case R.id.iv_map_qiehuang: //切换百度地图

                // Stores the map type in shared preferences, which apply writes asynchronously.
                // Result code 100 then tells the caller that the map type changed, instead of
                // returning a location.
                editor.putString("mapType","baidu");
                editor.apply();

                setResult(100);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     隐藏键盘
     */
    public void hideSoftKeyboard() {
        //先获取焦点
        View view = getCurrentFocus();
        // Without a focused view there is no window token to pass, so the keyboard is left as it
        // is.
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 实时位置
     * @param location
     */
    @Override
    public void onMyLocationChange(final Location location) {
        // This callback fires on every fix. The flag is cleared before the thread starts, so only
        // the first fix after a relocate press starts a lookup.
        if (isFirstLocate){
            isFirstLocate = false;
            new Thread(){
                @Override
                public void run() {
                    GoogleLocationInfoBean addressLine = getAddress(mContext,location.getLatitude(), location.getLongitude());
                    Message message = Message.obtain();
                    message.what = 1;
                    message.obj = addressLine;
                    mHandler.sendMessage(message);
                }
            }.start();
        }
    }
}
