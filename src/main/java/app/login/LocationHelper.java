/*
 * A single, lazily created instance that owns one AMap location client, set up for a single
 * high-accuracy fix with address lookup. init must run before setListener or start, because both
 * use the client that init creates and throw on null without it. Calling init again replaces the
 * client.
 */
package app.login;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {
    private AMapLocationClient client;
    private AMapLocationClientOption clientOption;
    /**
     * Public field, so callers can read or replace it directly; getInstance fills it on first use.
     */
    public static LocationHelper instance;

    public static LocationHelper getInstance() {
        if (instance == null) {
            instance = new LocationHelper();
        }
        return instance;
    }

    public void init(Context context) {
        client = new AMapLocationClient(context);
        clientOption = createClientOption();
        client.setLocationOption(clientOption);
    }

    public void setListener(AMapLocationListener listener) {
        client.setLocationListener(listener);
    }

    public void start() {
        // The option built in init is applied again on every start, before locating.
        client.setLocationOption(clientOption);
        client.startLocation();
    }

    /**
     * 生成高德地图的请求设置
     */
    private AMapLocationClientOption createClientOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        option.setGpsFirst(false);
        // Both values are in milliseconds: 30 s per network request and 3 s between requests.
        option.setHttpTimeOut(30000);
        option.setInterval(3000);
        //设置是否返回地址信息
        option.setNeedAddress(true);
        //设置是否只定位一次
        option.setOnceLocation(true);
        //设置是否返回最近精度最高的一次定位结果
        option.setOnceLocationLatest(false);
        //设置定位请求协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否使用传感器
        option.setSensorEnable(false);
        //设置是否开启wifi扫描
        option.setWifiScan(true);
        //设置是否使用缓存定位
        option.setLocationCacheEnable(true);
        //设置定位结果的语言
        option.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return option;
    }
}
