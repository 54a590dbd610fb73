/*
 * Converts AMap SDK results into the app's own beans: a device fix into a LocationBean, and a POI
 * item or an input tip into an MpPoiBean. The three methods are static and keep no state;
 * LocationService and the searches in SearchFactory pass each result they hand out through them.
 */
package com.yixia.miaopai.map;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.help.Tip;
import com.yixia.base.utils.StringUtils;
import com.yixia.bean.map.LocationBean;
import com.yixia.bean.map.MpPoiBean;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LocationConverter {


    /**
     * Returns null for a null fix, otherwise a new bean holding the fix's coordinates and each
     * address part, from the full address down to the street number and the city and area codes.
     */
    public static LocationBean fromLocation(AMapLocation aMapLocation) {
        LocationBean bean = new LocationBean();
        if (aMapLocation == null) {
            bean = null;
        } else {
            aMapLocation.getLocationType();
            bean.setLatitude(aMapLocation.getLatitude());
            bean.setLongitude(aMapLocation.getLongitude());
            aMapLocation.getAccuracy();
            //定位完成的时间
            new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(aMapLocation.getTime()));

            bean.setAddress(aMapLocation.getAddress());
            bean.setCountry(aMapLocation.getCountry());
            bean.setProvince(aMapLocation.getProvince());
            bean.setCity(aMapLocation.getCity());
            bean.setDistrict(aMapLocation.getDistrict());
            bean.setStreet(aMapLocation.getStreet());
            bean.setStreetNum(aMapLocation.getStreetNum());
            bean.setCityCode(aMapLocation.getCityCode());
            bean.setAdCode(aMapLocation.getAdCode());
        }
        return bean;
    }

    /**
     * Returns null for a null item. The coordinates become strings through String.valueOf, and the
     * title fills both title and name.
     */
    public static MpPoiBean fromPoiItem(PoiItem cityInfo) {
        MpPoiBean bean = new MpPoiBean();
        if (cityInfo == null) {
            bean = null;
        } else {
            bean.setTitle(cityInfo.getTitle());
            bean.setSnippet(cityInfo.getSnippet());
            bean.setLongitude(String.valueOf(cityInfo.getLatLonPoint().getLongitude()));
            bean.setLatitude(String.valueOf(cityInfo.getLatLonPoint().getLatitude()));
            bean.setDirection(cityInfo.getDirection());
            bean.setDistance(cityInfo.getDistance());
            bean.setName(cityInfo.getTitle());
            // When province and city names match, the province is left out so it isn't repeated:
            // province "A", city "A", district "B", snippet "C" give "ABC", while province "P"
            // with the same rest gives "PABC".
            if(StringUtils.equals(cityInfo.getProvinceName(),cityInfo.getCityName())) {
                bean.setAddress(cityInfo.getCityName() + cityInfo.getAdName() + cityInfo.getSnippet());
            }else{
                bean.setAddress(cityInfo.getProvinceName() + cityInfo.getCityName() + cityInfo.getAdName() + cityInfo.getSnippet());
            }
        }
        return bean;
    }

    /**
     * Unlike the other two converters, a null tip or a tip without a point yields an empty bean
     * rather than null, so the result is never null.
     */
    public static MpPoiBean fromTip(Tip tip) {
        MpPoiBean bean = new MpPoiBean();
        if (tip == null || tip.getPoint() == null) {
            return bean;
        } else {
            LatLonPoint latLonPoint = tip.getPoint();
            bean.setLongitude(String.valueOf(latLonPoint.getLongitude()));
            bean.setLatitude(String.valueOf(latLonPoint.getLatitude()));
            bean.setTitle(tip.getName());
            bean.setName(tip.getName());
            // The address is the district name followed by the tip's own address, with no
            // separator.
            bean.setAddress(tip.getDistrict() + tip.getAddress());
            return bean;
        }
    }
}
