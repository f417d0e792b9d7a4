/*
 * Shows the signed-in user's attendance for the day and lets them check in and check out. On
 * create and on each resume, it fetches the server time and the user's attendance record on
 * AsyncTask threads, then posts the results to the main looper to fill the text views and decide
 * which check buttons show. The record also supplies the site coordinates and allowed radius. A
 * Baidu LocationClient listener compares each position fix against them and keeps the
 * distanceCheck flag current. The check-in and check-out handlers read that flag and a fresh
 * server time to choose between calling the server directly and opening AttendReasonActivity to
 * collect a reason. Without a current user, it opens LoginActivity instead and never loads the
 * record or starts location.
 */
package com.sy.oasys;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.sy.oasys.bo.AttendBo;
import com.sy.oasys.bo.UserBo;
import com.sy.oasys.util.Utils;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * State is shared between the network callbacks and the location listener. The site position,
 * radius and distanceCheck fields are written by loadAttendPro and MyLocationListener and read by
 * doStart and doEnd inside their background tasks.
 */
public class AttendActivity extends AppCompatActivity{

    ImageView iv_back;
    /**
     * tv_time1 and tv_time2 show the weekday and full server time, tv_time3 the location status,
     * and tv_time4 and tv_time5 the reference check-in and check-out clock times.
     */
    TextView tv_time1, tv_time2, tv_time3, tv_time4, tv_time5;
    /**
     * Each of these pairs with the button below: either the text shows a recorded time and the
     * button is gone, or the text is gone and the button shows. loadAttendPro chooses which on
     * every refresh.
     */
    TextView tv_start_time, tv_end_time;
    Button btn_start_time, btn_end_time;

    //考勤地点经度
    Double aLongitude = 0.0;
    //考勤地点纬度
    Double aLatitude = 0.0;
    //考勤距离
    Double aDistance =  0.0;
    //是否在考勤范围
    Boolean distanceCheck =  false;

    //定位
    LocationClient mLocationClient;
    /**
     * Built with the activity so this one instance is what initBDLocation registers. It updates
     * tv_time3 and distanceCheck on each fix.
     */
    BDLocationListener mLocationListener = new MyLocationListener();

    /*************************** 导航 ********************************/
    View.OnClickListener mClickListener = new View.OnClickListener(){
        @Override
        public void onClick(View v){
            // The back arrow and the third bar item lead to IndexActivity, and the fourth bar item
            // to CenterActivity. The icon and label of each bar item share a case, and any other
            // id does nothing.
            switch(v.getId()){
                case R.id.iv_back:
                    openActivity(AttendActivity.this, IndexActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.iv_bar_cmd3:
                    openActivity(AttendActivity.this, IndexActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.tv_bar_cmd3:
                    openActivity(AttendActivity.this, IndexActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.iv_bar_cmd4:
                    openActivity(AttendActivity.this, CenterActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
                case R.id.tv_bar_cmd4:
                    openActivity(AttendActivity.this, CenterActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    break;
            }
        }
    };
    /*************************** 导航 ********************************/

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend);

        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(mClickListener);

        tv_time1 = findViewById(R.id.tv_time1);
        tv_time2 = findViewById(R.id.tv_time2);
        tv_time3 = findViewById(R.id.tv_time3);
        tv_time4 = findViewById(R.id.tv_time4);
        tv_time5 = findViewById(R.id.tv_time5);

        tv_start_time = findViewById(R.id.tv_start_time);
        tv_end_time = findViewById(R.id.tv_end_time);

        btn_start_time = findViewById(R.id.btn_start_time);
        btn_end_time = findViewById(R.id.btn_end_time);

        // With no current user, this opens login and finishes, so initBDLocation never runs and
        // mLocationClient stays null. loadBar below still runs either way.
        UserBo user = Utils.getCurrentUser();
        if(user == null){
            openActivity(AttendActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
            finish();
        }else {
            // Both requests run here and again in onResume, which Android calls right after
            // onCreate when the activity starts.
            loadTime();
            loadAttend(user.getCode());

            // initBDLocation creates and starts the client. initBDLocationConfig dereferences
            // mLocationClient to apply options, so it must come second.
            initBDLocation();
            initBDLocationConfig();
        }

        loadBar();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the user on every resume, so a cleared user sends the screen to login. Unlike
        // onCreate, this path does not finish the activity.
        UserBo user = Utils.getCurrentUser();
        if(user == null){
            openActivity(AttendActivity.this, LoginActivity.class, Intent.FLAG_ACTIVITY_NO_ANIMATION);
        }else {
            loadTime();
            loadAttend(user.getCode());
        }
        // Restarts the updates stopped in onPause. The null check covers the no-user path, where
        // the client was never created.
        if (mLocationClient != null && !mLocationClient.isStarted()){
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        // Stops continuous updates while the activity is not in the foreground. onResume starts
        // them again.
        if (mLocationClient != null && mLocationClient.isStarted()){
            mLocationClient.stop();
        }
    }

    /**
     * Fetches the server time off the main thread. The string from Utils.doGet, including its
     * error markers, goes straight to loadTimePro from the worker thread.
     */
    private void loadTime(){
        String toUrl = "http://oa-server.example:8090/oaserver/serverTime.action";
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                loadTimePro(Utils.doGet(params[0]));
                return null;
            }
        }.execute(toUrl);
    }

    /**
     * Called on the worker thread but posts to the main looper, because views may only be changed
     * there. The literal "error" shows the network toast and "no" shows the server-time toast.
     * Anything else must parse as yyyy-MM-dd HH:mm:ss; otherwise the exception is only logged and
     * both views keep their old text.
     */
    private void loadTimePro(final String res){
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public void run() {
                if("error".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                }else if("no".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.server_time_error, Toast.LENGTH_LONG).show();
                }else{
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date = sdf.parse(res);
                        // EEEE gives the full weekday name in the device's default locale. The
                        // next format writes the same instant with Chinese year, month and day
                        // markers.
                        String day = new SimpleDateFormat("EEEE").format(date);
                        tv_time1.setText(day);

                        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
                        tv_time2.setText(sdf1.format(date));

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * The user code goes into the query string and is also handed on to loadAttendPro, so the
     * check buttons it wires can reuse it.
     */
    private void loadAttend(final String code){
        String toUrl = "http://oa-server.example:8090/oaserver/attendInfo.action?code=" + code;
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                loadAttendPro(Utils.doGet(params[0]), code);
                return null;
            }
        }.execute(toUrl);
    }

    /**
     * Uses the same "error" and "no" markers as loadTimePro. Otherwise the response must be a JSON
     * object holding every key read below. The cast fails on any other value, and getString,
     * getInt and getDouble throw on a missing key; both land in the catch and show the attend-info
     * error toast.
     */
    private void loadAttendPro(final String res, final String code){
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if("error".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.network_error, Toast.LENGTH_LONG).show();
                }else if("no".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.get_attend_info_error, Toast.LENGTH_LONG).show();
                }else{
                    try{
                        JSONTokener jsonTokener = new JSONTokener(res);
                        JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
                        AttendBo attendBo = new AttendBo();
                        attendBo.setCode(jsonObject.getString("code"));
                        attendBo.setTime(jsonObject.getString("time"));
                        attendBo.setAttendFlag(jsonObject.getInt("attendFlag"));
                        attendBo.setAttendState(jsonObject.getInt("attendState"));
                        attendBo.setTimeStart(jsonObject.getString("timeStart"));
                        attendBo.setTimeEnd(jsonObject.getString("timeEnd"));
                        attendBo.setTimeStartReference(jsonObject.getString("timeStartReference"));
                        attendBo.setTimeEndReference(jsonObject.getString("timeEndReference"));
                        attendBo.setTimeStartNoon(jsonObject.getString("timeStartNoon"));
                        attendBo.setTimeEndNoon(jsonObject.getString("timeEndNoon"));
                        attendBo.setReasonStart(jsonObject.getString("reasonStart"));
                        attendBo.setReasonEnd(jsonObject.getString("reasonEnd"));
                        attendBo.setNote(jsonObject.getString("note"));
                        attendBo.setaLocation(jsonObject.getString("aLocation"));
                        attendBo.setaLongitude(jsonObject.getDouble("aLongitude"));
                        attendBo.setaLatitude(jsonObject.getDouble("aLatitude"));
                        attendBo.setaDistance(jsonObject.getDouble("aDistance"));

                        // Copies the site position and radius into fields read by
                        // MyLocationListener. Until this runs they stay 0.0, so a fix only counts
                        // as in range if its distance to (0, 0) is at most 0.
                        aLongitude = attendBo.getaLongitude();
                        aLatitude = attendBo.getaLatitude();
                        aDistance =  attendBo.getaDistance();

                        String time1 = attendBo.getTimeStartReference();
                        String time2 = attendBo.getTimeEndReference();

                        // A full yyyy-MM-dd HH:mm:ss value is 19 characters, and characters 11 to
                        // 15 are HH:mm. For example, a value ending in 08:30:00 shows as 08:30.
                        // Any other length is shown unchanged.
                        if(time1.length() == 19){
                            time1 = time1.substring(11, 16);
                        }
                        if(time2.length() == 19){
                            time2 = time2.substring(11, 16);
                        }

                        // 上班 labels the reference start time and 下班 the reference end time.
                        tv_time4.setText("上班 " + time1);
                        tv_time5.setText("下班 " + time2);

                        String timeStart = attendBo.getTimeStart();
                        String timeEnd = attendBo.getTimeEnd();

                        // An empty timeStart means no check-in yet, so the button shows with a
                        // listener; otherwise the recorded HH:mm replaces it. Each refresh sets a
                        // new listener, replacing the one from the previous load.
                        if(!"".equals(timeStart)){
                            if(timeStart.length() == 19){
                                timeStart = timeStart.substring(11, 16);
                            }
                            tv_start_time.setText("已签到 " + timeStart);
                            tv_start_time.setVisibility(View.VISIBLE);
                            tv_start_time.requestLayout();

                            btn_start_time.setVisibility(View.GONE);
                            btn_start_time.requestLayout();
                        }else{
                            tv_start_time.setVisibility(View.GONE);
                            tv_start_time.requestLayout();

                            btn_start_time.setVisibility(View.VISIBLE);
                            btn_start_time.requestLayout();
                            btn_start_time.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Passes the full reference string, not the trimmed HH:mm
                                    // copy, because doStart parses it with the full date pattern.
                                    doStart(code, attendBo.getTimeStartReference());
                                }
                            });
                        }

                        if(!"".equals(timeEnd)){
                            if(timeEnd.length() == 19){
                                timeEnd = timeEnd.substring(11, 16);
                            }
                            tv_end_time.setText("已签退 " + timeEnd);
                            tv_end_time.setVisibility(View.VISIBLE);
                            tv_end_time.requestLayout();

                            btn_end_time.setVisibility(View.GONE);
                            btn_end_time.requestLayout();
                        }else{
                            tv_end_time.setVisibility(View.GONE);
                            tv_end_time.requestLayout();
                            btn_end_time.setVisibility(View.VISIBLE);
                            // Checks the possibly trimmed timeStart, which is still empty exactly
                            // when there is no check-in. Check-out then stays disabled with the
                            // attend_btn2 background and no new listener. Once a check-in exists,
                            // it is enabled with attend_btn1.
                            if("".equals(timeStart)){
                                btn_end_time.setEnabled(false);
                                btn_end_time.setBackgroundResource(R.drawable.attend_btn2);
                                btn_end_time.requestLayout();
                            }else{
                                btn_end_time.setEnabled(true);
                                btn_end_time.setBackgroundResource(R.drawable.attend_btn1);
                                btn_end_time.requestLayout();
                                btn_end_time.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        doEnd(code, attendBo.getTimeEndReference());
                                    }
                                });
                            }
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(AttendActivity.this, R.string.get_attend_info_error, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Registers the listener before start so the first fix is delivered to it.
     */
    private void initBDLocation(){
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(mLocationListener);
        mLocationClient.start();
    }

    /**
     * Requests bd09ll coordinates with GPS on, plus address, location description and POI list, in
     * Hight_Accuracy mode.
     */
    private void initBDLocationConfig(){
        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll"); //设置返回的定位结果坐标系
        // Interval in milliseconds, so while the client runs, distanceCheck is refreshed about
        // once a second.
        int span = 1000;
        option.setScanSpan(span); //设置发起连续定位请求的间隔（毫秒）
        option.setIsNeedAddress(true); //设置是否需要地址信息
        option.setOpenGps(true); //设置是否使用gps
        option.setLocationNotify(true); //设置是否当gps有效时输出GPS结果
        option.setIsNeedLocationDescribe(true); //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationPoiList(true); //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIgnoreKillProcess(false); //设置是否在stop的时候杀死定位进程
        option.SetIgnoreCacheException(false); //设置是否收集CRASH信息
        option.setEnableSimulateGps(false); //设置是否需要过滤GPS仿真结果
        // Applied to the client that initBDLocation already created and started.
        mLocationClient.setLocOption(option);
    }

    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Only location types 61 and 161 are treated as usable fixes. Any other type clears
            // distanceCheck and shows the third location message.
            int errorCode = location.getLocType();
            if(61 == errorCode || 161 == errorCode){
                float[] distance = new float[3];
                // distanceBetween writes the distance in metres to distance[0], and aDistance is
                // compared with it directly. For example, with a radius of 200, 150 m sets
                // distanceCheck true and shows the first message, while 250 m clears it and shows
                // the second.
                Location.distanceBetween(aLatitude,aLongitude,location.getLatitude(),location.getLongitude(),distance);
                double dk = distance[0];

                if(dk <= aDistance){
                    distanceCheck = true;
                    tv_time3.setText(R.string.location_info1);
                }else {
                    distanceCheck = false;
                    tv_time3.setText(R.string.location_info2);
                }

            }else{
                distanceCheck = false;
                tv_time3.setText(R.string.location_info3);
            }
        }
    }

    /**
     * Three values ride in execute: params[0] is the check-in action, params[1] the server-time
     * action, and params[2] the reference start time. The server clock, not the device clock,
     * decides lateness.
     */
    private void doStart(final String code, final String reference){
        String toUrl = "http://oa-server.example:8090/oaserver/attendStart.action?code=" + code;
        String timeUrl = "http://oa-server.example:8090/oaserver/serverTime.action";

        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                // If the time request returns "error" or "no", that marker goes straight to
                // startPro. Otherwise both the server time and the reference must parse as
                // yyyy-MM-dd HH:mm:ss, and any parse failure is reported to startPro as "no".
                String tres = Utils.doGet(params[1]);
                if(!"error".equals(tres) && !"no".equals(tres)){
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date1 = sdf.parse(tres);
                        Date date2 = sdf.parse(params[2]);
                        // Only strictly after the reference counts as late, so checking in exactly
                        // at the reference time is on time. A late check-in goes to
                        // AttendReasonActivity with code, type time and category start, before
                        // distance is checked. An on-time one outside the radius goes there with
                        // type distance. Only an on-time, in-range check-in calls the check-in
                        // action.
                        if(date1.after(date2)){
                            Bundle bundle = new Bundle();
                            bundle.putString("code", code);
                            bundle.putString("type", "time");
                            bundle.putString("category", "start");
                            openActivity(AttendActivity.this, AttendReasonActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }else{
                            if (!distanceCheck){
                                Bundle bundle = new Bundle();
                                bundle.putString("code", code);
                                bundle.putString("type", "distance");
                                bundle.putString("category", "start");
                                openActivity(AttendActivity.this, AttendReasonActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            }else {
                                startPro(Utils.doGet(params[0]), code);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        startPro("no", code);
                    }
                }else{
                    startPro(tres, code);
                }
                return null;
            }
        }.execute(toUrl, timeUrl, reference);

    }

    /**
     * Maps the check-in response on the main thread. "ok" and "complete" both reload the record,
     * so the button turns into the recorded time, and each shows its own toast. "error" and "no"
     * only toast, and any other response is ignored.
     */
    private void startPro(final String res, final String code){
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("error".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }else if("complete".equals(res)){
                    loadAttend(code);
                    Toast.makeText(AttendActivity.this, R.string.today_started, Toast.LENGTH_SHORT).show();
                }else if("no".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.start_failed, Toast.LENGTH_SHORT).show();
                }else if("ok".equals(res)){
                    loadAttend(code);
                    Toast.makeText(AttendActivity.this, R.string.start_ok, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Mirrors doStart with the comparison reversed. Strictly before the reference end time counts
     * as early and needs a reason with type time and category end. At or after it, the same
     * distance rule decides between the reason screen and the check-out action.
     */
    private void doEnd(final String code, final String reference){
        String toUrl = "http://oa-server.example:8090/oaserver/attendEnd.action?code=" + code;
        String timeUrl = "http://oa-server.example:8090/oaserver/serverTime.action";
        new AsyncTask<String, Void, Void>() {
            @Override
            protected Void doInBackground(String... params) {
                String tres = Utils.doGet(params[1]);
                if(!"error".equals(tres) && !"no".equals(tres)){
                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date1 = sdf.parse(tres);
                        Date date2 = sdf.parse(params[2]);
                        // For example, if the reference end is 18:00:00 on the same day, a server
                        // time of 17:59:59 opens the reason screen, while exactly 18:00:00 moves
                        // on to the distance check.
                        if(date1.before(date2)){
                            Bundle bundle = new Bundle();
                            bundle.putString("code", code);
                            bundle.putString("type", "time");
                            bundle.putString("category", "end");
                            openActivity(AttendActivity.this, AttendReasonActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        }else{
                            if (!distanceCheck){
                                Bundle bundle = new Bundle();
                                bundle.putString("code", code);
                                bundle.putString("type", "distance");
                                bundle.putString("category", "end");
                                openActivity(AttendActivity.this, AttendReasonActivity.class, bundle, Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            }else {
                                endPro(Utils.doGet(params[0]), code);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        endPro("no", code);
                    }
                }else{
                    endPro(tres, code);
                }
                return null;
            }
        }.execute(toUrl, timeUrl, reference);
    }

    /**
     * Mirrors startPro for check-out. "not_complete" and "ok" reload the record, "error" and "no"
     * only toast, and other responses do nothing.
     */
    private void endPro(final String res, final String code){
        Handler handler=new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if ("error".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                }else if("not_complete".equals(res)){
                    loadAttend(code);
                    Toast.makeText(AttendActivity.this, R.string.today_not_start, Toast.LENGTH_SHORT).show();
                }else if("no".equals(res)){
                    Toast.makeText(AttendActivity.this, R.string.end_failed, Toast.LENGTH_SHORT).show();
                }else if("ok".equals(res)){
                    loadAttend(code);
                    Toast.makeText(AttendActivity.this, R.string.end_ok, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /*************************** 导航栏区域 ********************************/
    private void loadBar(){
        // The icon and label of each bar item share mClickListener, whose switch routes by view
        // id.
        findViewById(R.id.iv_bar_cmd3).setOnClickListener(mClickListener);
        findViewById(R.id.iv_bar_cmd4).setOnClickListener(mClickListener);
        findViewById(R.id.tv_bar_cmd3).setOnClickListener(mClickListener);
        findViewById(R.id.tv_bar_cmd4).setOnClickListener(mClickListener);
    }
    /********************************************************************/

    /*************************** 通用方法区 ********************************/
    private void openActivity(Context packageContext, Class<?> cls, int flag){
        Intent intent = new Intent(packageContext, cls);
        // setFlags replaces any existing flags, so each caller's intent carries only the flag
        // passed in, which here is always NO_ANIMATION.
        intent.setFlags(flag);
        startActivity(intent);
    }

    /**
     * Same as the overload above, with the bundle copied in as extras. It is used to send code,
     * type and category to the reason screen.
     */
    private void openActivity(Context packageContext, Class<?> cls, Bundle bundle, int flag){
        Intent intent = new Intent(packageContext, cls);
        intent.setFlags(flag);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    /********************************************************************/
}
