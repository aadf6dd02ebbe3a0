/*
 * Builds a navigation URI for one of two map apps by filling latitude, longitude and, for the
 * second template, an address into fixed strings.
 */
package com.jaltaren.ihome.utils;

public class MapUriUtils {
    private static String baiduUri = "baidumap://map/direction?destination=latlng:<lat>,<lon>|name:<address>  ";
    private static String gaodeUri =   "androidamap://navi?sourceApplication=appname&poiname=fangheng&poiid=BGVIS&lat=<lat>&lon=<lon>";

    /**
     * 获得地图URI
     * @param isGaoDe - 是否是高德地图？<br>
     *                true - 高德地图<br>
     *                false -  百度地图<br>
     * */
    public static String getMapUri(boolean isGaoDe,double lat,double lon,String address){
        String mapUri = "";

        // The gaodeUri template has no address slot, so address is ignored here; with lat 31.2 and
        // lon 121.5 it ends in lat=31.2&lon=121.5. In the other branch a null address becomes the
        // text "null".
        if(isGaoDe){
            mapUri = gaodeUri.replace("<lat>",String.valueOf(lat))
                    .replace("<lon>",String.valueOf(lon))
                    ;

        }else{
            mapUri = baiduUri.replace("<lat>",String.valueOf(lat))
                    .replace("<lon>",String.valueOf(lon))
                    .replace("<address>",String.valueOf(address))
            ;
        }

        return mapUri;
    }
}
