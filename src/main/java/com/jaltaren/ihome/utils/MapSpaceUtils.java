/*
 * Finds which door of the cached houses lies within 5 metres of a given point, using a
 * great-circle distance computed from latitudes and longitudes in degrees. getDoorNum walks each
 * house's partitionDoor list and calls DistanceOfTwoPoints for every door.
 */
package com.jaltaren.ihome.utils;

import android.content.Context;
import android.util.Log;

import com.jaltaren.ihome.beans.house.Door;
import com.jaltaren.ihome.beans.house.HouseBean;
import com.jaltaren.ihome.cache.HouseCache;

import java.util.List;

public class MapSpaceUtils {

    /**
     * Sphere radius in metres; multiplying the central angle by it gives the distance in metres.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * Returns -1 if no door matches, the cached house list is null, or any exception is thrown
     * while walking the doors.
     */
    public static int getDoorNum(Context context,double lat1,double lng1){
        List<HouseBean> list = HouseCache.getInstance(context).getHouses().houses;
        if (list == null) return -1;

        int doorId = -1;
        try {
            for (HouseBean house : list) {
                for (Door door : house.partitionDoor) {
                    double distance = DistanceOfTwoPoints(lat1, lng1, door.lantitude, door.longitude);
                    Log.e("门的距离==","door=="+distance+", 经纬度:"+door.lantitude+","+door.longitude);

                    // 只跳出当前房屋的门循环，后面房屋的匹配会覆盖结果
                    if (distance <= 5) {
                        doorId = door.id;
                        break;
                    }
                }
            }
        }catch (Exception ex){
            doorId = -1;
        }

        return doorId;
    }

    private static int text(Context context,double lat1, double lng1){
        double lat = 31.216777;
        double lon = 121.570792;

        double distance;
        distance = DistanceOfTwoPoints(lat1, lng1, lat, lon);

        int doorNum = -1;
        if (distance <= 5) {
            doorNum = 2;
            Log.e("rrrddd","目标出现  请开门");

        }
        return doorNum;
    }

    /**
     * 根据两点间经纬度坐标（double值），计算两点间距离，单位为米
     *
     * @return 距离：单位为米
     */
    public static double DistanceOfTwoPoints(double lat1, double lng1, double lat2, double lng2) {

        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Haversine formula: a and b are the latitude and longitude differences in radians, and s
        // is the central angle between the two points.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals: 12.345678 m becomes 123456.78, rounds to 123457, then becomes
        // 12.3457.
        s = Math.round(s * 10000) / 10000.0;
        return s;

    }
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
}
