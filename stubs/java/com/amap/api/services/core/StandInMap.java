package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the AMap SDK, which cannot be had here: the map data behind the stand-in's
 * location and search classes. The device stands at a fixed test position, set by the system
 * property "amap.test.position" as "latitude,longitude" (default: 天安门, 北京). The places are a
 * small list in code; distances are computed from coordinates.
 */
public class StandInMap {

    public static final String POSITION_PROPERTY = "amap.test.position";
    private static final double DEFAULT_LATITUDE = 39.908722;
    private static final double DEFAULT_LONGITUDE = 116.397499;
    private static final double EARTH_RADIUS = 6371000;

    /**
     * title, type, address, latitude, longitude, province, city, district, city code, ad code
     */
    private static final Object[][] PLACES = {
            {"天安门", "风景名胜", "东长安街", 39.908722, 116.397499, "北京市", "北京市", "东城区", "010", "110101"},
            {"故宫博物院", "风景名胜", "景山前街4号", 39.916345, 116.397155, "北京市", "北京市", "东城区", "010", "110101"},
            {"王府井百货大楼", "购物服务", "王府井大街255号", 39.914257, 116.411114, "北京市", "北京市", "东城区", "010", "110101"},
            {"东方广场写字楼", "商务住宅", "东长安街1号", 39.909447, 116.413549, "北京市", "北京市", "东城区", "010", "110101"},
            {"国家大剧院", "科教文化服务", "西长安街2号", 39.903740, 116.389459, "北京市", "北京市", "西城区", "010", "110102"},
            {"前门大街", "购物服务", "前门大街", 39.896573, 116.398056, "北京市", "北京市", "东城区", "010", "110101"},
            {"全聚德(前门店)", "餐饮服务", "前门大街30号", 39.897962, 116.398371, "北京市", "北京市", "东城区", "010", "110101"},
            {"金融街购物中心", "购物服务", "金城坊街2号", 39.915970, 116.359070, "北京市", "北京市", "西城区", "010", "110102"},
            {"建外SOHO", "商务住宅", "东三环中路39号", 39.905225, 116.459432, "北京市", "北京市", "朝阳区", "010", "110105"},
            {"三里屯太古里", "购物服务", "三里屯路19号", 39.933716, 116.454539, "北京市", "北京市", "朝阳区", "010", "110105"},
            {"外滩", "风景名胜", "中山东一路", 31.240018, 121.490317, "上海市", "上海市", "黄浦区", "021", "310101"},
            {"东方明珠", "风景名胜", "世纪大道1号", 31.239703, 121.499763, "上海市", "上海市", "浦东新区", "021", "310115"},
    };

    /**
     * The device's position as {latitude, longitude}.
     */
    public static double[] position() {
        String value = System.getProperty(POSITION_PROPERTY);
        if (value != null) {
            String[] parts = value.split(",");
            if (parts.length == 2) {
                try {
                    return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
                } catch (NumberFormatException e) {
                    // falls back to the default position
                }
            }
        }
        return new double[]{DEFAULT_LATITUDE, DEFAULT_LONGITUDE};
    }

    /**
     * Every place, with no distance or direction.
     */
    public static List<PoiItem> places() {
        List<PoiItem> list = new ArrayList<>();
        for (Object[] p : PLACES) {
            list.add(new PoiItem((String) p[0], (String) p[1], (String) p[2],
                    new LatLonPoint((Double) p[3], (Double) p[4]), (String) p[5], (String) p[6], (String) p[7],
                    (String) p[8], (String) p[9]));
        }
        return list;
    }

    /**
     * Places within radius metres of center, nearest first, each with its distance and the
     * direction from the center.
     */
    public static List<PoiItem> around(LatLonPoint center, double radius) {
        List<PoiItem> list = new ArrayList<>();
        for (PoiItem item : places()) {
            int distance = (int) Math.round(distance(center, item.getLatLonPoint()));
            if (distance <= radius) {
                item.setDistance(distance);
                item.setDirection(direction(center, item.getLatLonPoint()));
                list.add(item);
            }
        }
        sortByDistance(list);
        return list;
    }

    /**
     * The place nearest to point, or null when there are none.
     */
    public static PoiItem nearest(LatLonPoint point) {
        PoiItem nearest = null;
        double best = Double.MAX_VALUE;
        for (PoiItem item : places()) {
            double d = distance(point, item.getLatLonPoint());
            if (d < best) {
                best = d;
                nearest = item;
            }
        }
        return nearest;
    }

    public static void sortByDistance(List<PoiItem> list) {
        Collections.sort(list, (a, b) -> Integer.compare(a.getDistance(), b.getDistance()));
    }

    /**
     * Great-circle distance in metres.
     */
    public static double distance(LatLonPoint a, LatLonPoint b) {
        double lat1 = Math.toRadians(a.getLatitude());
        double lat2 = Math.toRadians(b.getLatitude());
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b.getLongitude() - a.getLongitude());
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /**
     * One of the eight compass directions from a to b, in the SDK's words ("东北" and so on).
     */
    public static String direction(LatLonPoint a, LatLonPoint b) {
        double dLat = b.getLatitude() - a.getLatitude();
        double dLon = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
        if (dLat == 0 && dLon == 0) {
            return "";
        }
        double bearing = (Math.toDegrees(Math.atan2(dLon, dLat)) + 360) % 360;
        String[] names = {"北", "东北", "东", "东南", "南", "西南", "西", "西北"};
        return names[(int) Math.round(bearing / 45) % 8];
    }
}
