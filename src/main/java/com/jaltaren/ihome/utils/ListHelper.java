/*
 * Turns app data into plain lists for pickers and city selection. getHotCity builds CityInfo
 * entries from a string-array resource, while getUnits, getFloors and getRooms each pull one
 * display field out of unit, floor and room beans, and getArr copies a string list. getCitys
 * parses the city-name JSON held in the private json field through the shared mapper from
 * ObjectMapperHelper. All methods are static and keep no state between calls other than that
 * constant string, so they can be called in any order.
 */
package com.jaltaren.ihome.utils;

import android.content.Context;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.beans.address.CityInfo;
import com.jaltaren.ihome.beans.address.Citys;
import com.jaltaren.ihome.beans.house.Floor;
import com.jaltaren.ihome.beans.house.Room;
import com.jaltaren.ihome.beans.unit.Unit;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表数据处理操作类
 * */
public class ListHelper {
    /**
     * Builds the hot-city list from the hot_city_list string-array resource, one CityInfo per
     * entry, keeping the resource order.
     */
    public static List<CityInfo> getHotCity(Context context) {
        List<CityInfo> list = new ArrayList<>();
        // The Context is needed only to reach the app resources; the array is read again on each
        // call, so a resource chosen by qualifiers reflects the current configuration.
        String[] hotCities = context.getResources().getStringArray(R.array.hot_city_list);
        for (int i = 0; i < hotCities.length; i++) {
            // Every entry gets the same fixed second argument "热门城市", so all items share one
            // label; with three resource entries the result holds three CityInfo objects carrying
            // that same label.
            list.add(new CityInfo(hotCities[i], "热门城市"));
        }

        // An empty resource array yields an empty list, never null.
        return list;
    }

    //获得单元名称集合
    public static ArrayList<String> getUnits(List<Unit> list){
        // Produces the unit names in the same order as the input units, one entry per Unit, so a
        // position chosen in the result points at the Unit at that same position in the input.
        // Duplicate names are kept, and a null unitName is stored as null.
        ArrayList<String> arry = new ArrayList<>();
        // A null list makes this for-each throw NullPointerException, and a null element fails on
        // the field read; neither is caught here.
        for (Unit u : list) {
            arry.add(u.unitName);
        }

        // An empty input list gives an empty result rather than null.
        return arry;
    }

    //获得楼层号集合
    public static ArrayList<String> getFloors(List<Floor> list){
        // Same pattern as getUnits, collecting storyNum from each Floor: order is kept, so the
        // second floor in the input gives the second string, and an empty input gives an empty
        // list.
        ArrayList<String> arry = new ArrayList<>();
        for (Floor f : list) {
            arry.add(f.storyNum);
        }

        return arry;
    }


    //获得房间号集合
    public static ArrayList<String> getRooms(List<Room> list){
        // Collects roomNum from each Room in input order; the result has exactly as many items as
        // the input and keeps repeats, so positions line up one-to-one with the rooms.
        ArrayList<String> arry = new ArrayList<>();
        // As with the other collectors, a null list or a null Room element throws
        // NullPointerException from this loop.
        for (Room r : list) {
            arry.add(r.roomNum);
        }

        return arry;
    }


    //获得字符串集合
    public static ArrayList<String> getArr(List<String> list){
        // Returns a new ArrayList with the same strings in the same order, so adding to or
        // removing from the result leaves the caller's list untouched; the String objects
        // themselves are shared, which cannot cause interference because strings are immutable.
        ArrayList<String> arry = new ArrayList<>();
        for (String r : list) {
            arry.add(r);
        }

        return arry;
    }

    /**
     * Holds a JSON object whose single key "citys" maps to an array of city names; getCitys parses
     * it on every call, and the array order becomes the order of the returned list. The last
     * element has no trailing comma, as JSON syntax requires, so an entry added at the end needs a
     * comma placed after the element before it. Only getCitys reads this field.
     */
    private static  String json = "{    " +

                "\"citys\":[" +

                "        \"澳门\"," +

                "        \"安阳市\"," +

                "        \"鞍山市\"," +

                "        \"安庆市\"," +

                "        \"安康市\"," +

                "        \"安顺市\"," +

                "        \"北京市\"," +

                "        \"保定市\"," +

                "        \"保山市\"," +

                "        \"本溪市\"," +

                "        \"蚌埠市\"," +

                "        \"亳州市\"," +

                "        \"滨州市\"," +

                "        \"北海市\"," +

                "        \"百色市\"," +

                "        \"白银市\"," +

                "        \"包头市\"," +

                "        \"巴彦淖尔市\"," +

                "        \"宝鸡市\"," +

                "        \"白山市\"," +

                "        \"白城市\"," +

                "        \"毕节市\"," +

                "        \"巴中市\"," +

                "        \"承德市\"," +

                "        \"沧州市\"," +

                "        \"朝阳市\"," +

                "        \"常德市\"," +

                "        \"郴州市\"," +

                "        \"滁州市\"," +

                "        \"池州市\"," +

                "        \"常州市\"," +

                "        \"崇左市\"," +

                "        \"赤峰市\"," +

                "        \"潮州市\"," +

                "        \"昌都市\"," +

                "        \"成都市\"," +

                "        \"大连市\"," +

                "        \"丹东市\"," +

                "        \"大庆市\"," +

                "        \"东营市\"," +

                "        \"德州市\"," +

                "        \"定西市\"," +

                "        \"大同市\"," +

                "        \"东莞市\"," +

                "        \"德阳市\"," +

                "        \"达州市\"," +

                "        \"儋州市\"," +

                "        \"鄂州市\"," +

                "        \"鄂尔多斯市\"," +

                "        \"抚顺市\"," +

                "        \"阜新市\"," +

                "        \"阜阳市\"," +

                "        \"抚州市\"," +

                "        \"防城港市\"," +

                "        \"福州市\"," +

                "        \"佛山市\"," +

                "        \"赣州市\"," +

                "        \"桂林市\"," +

                "        \"贵港市\"," +

                "        \"贵阳市\"," +

                "        \"广州市\"," +

                "        \"广元市\"," +

                "        \"广安市\"," +

                "        \"固原市\"," +

                "        \"邯郸市\"," +

                "        \"衡水市\"," +

                "        \"鹤壁市\"," +

                "        \"葫芦岛市\"," +

                "        \"哈尔滨市\"," +

                "        \"鹤岗市\"," +

                "        \"黑河市\"," +

                "        \"衡阳市\"," +

                "        \"怀化市\"," +

                "        \"合肥市\"," +

                "        \"淮南市\"," +

                "        \"淮北市\"," +

                "        \"黄山市\"," +

                "        \"菏泽市\"," +

                "        \"哈密市\"," +

                "        \"淮安市\"," +

                "        \"杭州市\"," +

                "        \"湖州市\"," +

                "        \"黄冈市\"," +

                "        \"黄石市\"," +

                "        \"贺州市\"," +

                "        \"河池市\"," +

                "        \"呼和浩特市\"," +

                "        \"呼伦贝尔市\"," +

                "        \"汉中市\"," +

                "        \"惠州市\"," +

                "        \"河源市\"," +

                "        \"海口市\"," +

                "        \"焦作市\"," +

                "        \"济源市\"," +

                "        \"锦州市\"," +

                "        \"鸡西市\"," +

                "        \"佳木斯市\"," +

                "        \"济南市\"," +

                "        \"济宁市\"," +

                "        \"嘉兴市\"," +

                "        \"金华市\"," +

                "        \"九江市\"," +

                "        \"吉安市\"," +

                "        \"景德镇市\"," +

                "        \"荆州市\"," +

                "        \"荆门市\"," +

                "        \"嘉峪关市\"," +

                "        \"金昌市\"," +

                "        \"酒泉市\"," +

                "        \"晋城市\"," +

                "        \"晋中市\"," +

                "        \"吉林市\"," +

                "        \"江门市\"," +

                "        \"揭阳市\"," +

                "        \"开封市\"," +

                "        \"昆明市\"," +

                "        \"克拉玛依市\"," +

                "        \"廊坊市\"," +

                "        \"洛阳市\"," +

                "        \"漯河市\"," +

                "        \"丽江市\"," +

                "        \"临沧市\"," +

                "        \"辽阳市\"," +

                "        \"娄底市\"," +

                "        \"六安市\"," +

                "        \"聊城市\"," +

                "        \"临沂市\"," +

                "        \"莱芜市\"," +

                "        \"连云港市\"," +

                "        \"丽水市\"," +

                "        \"柳州市\"," +

                "        \"来宾市\"," +

                "        \"兰州市\"," +

                "        \"陇南市\"," +

                "        \"临汾市\"," +

                "        \"吕梁市\"," +

                "        \"辽源市\"," +

                "        \"龙岩市\"," +

                "        \"六盘水市\"," +

                "        \"拉萨市\"," +

                "        \"林芝市\"," +

                "        \"泸州市\"," +

                "        \"乐山市\"," +

                "        \"牡丹江市\"," +

                "        \"马鞍山市\"," +

                "        \"茂名市\"," +

                "        \"梅州市\"," +

                "        \"绵阳市\"," +

                "        \"眉山市\"," +

                "        \"南阳市\"," +

                "        \"南京市\"," +

                "        \"南通市\"," +

                "        \"宁波市\"," +

                "        \"南昌市\"," +

                "        \"南宁市\"," +

                "        \"南平市\"," +

                "        \"宁德市\"," +

                "        \"内江市\"," +

                "        \"南充市\"," +

                "        \"平顶山市\"," +

                "        \"濮阳市\"," +

                "        \"普洱市\"," +

                "        \"盘锦市\"," +

                "        \"萍乡市\"," +

                "        \"平凉市\"," +

                "        \"莆田市\"," +

                "        \"攀枝花市\"," +

                "        \"秦皇岛市\"," +

                "        \"曲靖市\"," +

                "        \"齐齐哈尔市\"," +

                "        \"七台河市\"," +

                "        \"青岛市\"," +

                "        \"衢州市\"," +

                "        \"潜江市\"," +

                "        \"钦州市\"," +

                "        \"庆阳市\"," +

                "        \"泉州市\"," +

                "        \"清远市\"," +

                "        \"日照市\"," +

                "        \"日喀则市\"," +

                "        \"上海市\"," +

                "        \"石家庄市\"," +

                "        \"三门峡市\"," +

                "        \"商丘市\"," +

                "        \"沈阳市\"," +

                "        \"双鸭山市\"," +

                "        \"绥化市\"," +

                "        \"邵阳市\"," +

                "        \"宿州市\"," +

                "        \"苏州市\"," +

                "        \"宿迁市\"," +

                "        \"绍兴市\"," +

                "        \"上饶市\"," +

                "        \"十堰市\"," +

                "        \"随州市\"," +

                "        \"朔州市\"," +

                "        \"商洛市\"," +

                "        \"四平市\"," +

                "        \"松原市\"," +

                "        \"厦门市\"," +

                "        \"三明市\"," +

                "        \"深圳市\"," +

                "        \"汕头市\"," +

                "        \"韶关市\"," +

                "        \"汕尾市\"," +

                "        \"山南市\"," +

                "        \"遂宁市\"," +

                "        \"石嘴山市\"," +

                "        \"三亚市\"," +

                "        \"三沙市\"," +

                "        \"天津市\"," +

                "        \"唐山市\"," +

                "        \"铁岭市\"," +

                "        \"铜陵市\"," +

                "        \"泰安市\"," +

                "        \"吐鲁番市\"," +

                "        \"泰州市\"," +

                "        \"台州市\"," +

                "        \"天门市\"," +

                "        \"天水市\"," +

                "        \"太原市\"," +

                "        \"通辽市\"," +

                "        \"铜川市\"," +

                "        \"通化市\"," +

                "        \"铜仁市\"," +

                "        \"芜湖市\"," +

                "        \"潍坊市\"," +

                "        \"威海市\"," +

                "        \"乌鲁木齐市\"," +

                "        \"无锡市\"," +

                "        \"温州市\"," +

                "        \"武汉市\"," +

                "        \"梧州市\"," +

                "        \"武威市\"," +

                "        \"乌海市\"," +

                "        \"乌兰察布市\"," +

                "        \"渭南市\"," +

                "        \"吴忠市\"," +

                "        \"香港\"," +

                "        \"邢台市\"," +

                "        \"新乡市\"," +

                "        \"许昌市\"," +

                "        \"信阳市\"," +

                "        \"湘潭市\"," +

                "        \"宣城市\"," +

                "        \"徐州市\"," +

                "        \"新余市\"," +

                "        \"襄阳市\"," +

                "        \"孝感市\"," +

                "        \"咸宁市\"," +

                "        \"仙桃市\"," +

                "        \"忻州市\"," +

                "        \"西安市\"," +

                "        \"咸阳市\"," +

                "        \"玉溪市\"," +

                "        \"营口市\"," +

                "        \"伊春市\"," +

                "        \"岳阳市\"," +

                "        \"益阳市\"," +

                "        \"永州市\"," +

                "        \"烟台市\"," +

                "        \"盐城市\"," +

                "        \"扬州市\"," +

                "        \"宜春市\"," +

                "        \"鹰潭市\"," +

                "        \"宜昌市\"," +

                "        \"玉林市\"," +

                "        \"阳泉市\"," +

                "        \"运城市\"," +

                "        \"延安市\"," +

                "        \"榆林市\"," +

                "        \"阳江市\"," +

                "        \"云浮市\"," +

                "        \"宜宾市\"," +

                "        \"雅安市\"," +

                "        \"银川市\"," +

                "        \"重庆市\"," +

                "        \"张家口市\"," +

                "        \"郑州市\"," +

                "        \"周口市\"," +

                "        \"驻马店市\"," +

                "        \"昭通市\"," +

                "        \"长沙市\"," +

                "        \"株洲市\"," +

                "        \"张家界市\"," +

                "        \"淄博市\"," +

                "        \"枣庄市\"," +

                "        \"镇江市\"," +

                "        \"舟山市\"," +

                "        \"张掖市\"," +

                "        \"长治市\"," +

                "        \"长春市\"," +

                "        \"漳州市\"," +

                "        \"遵义市\"," +

                "        \"珠海市\"," +

                "        \"湛江市\"," +

                "        \"肇庆市\"," +

                "        \"中山市\"," +

                "        \"自贡市\"," +

                "        \"资阳市\"," +

                "        \"中卫市\"" +

                "    ]" +

                "}";

    /**
     * Returns the city names from the embedded json, or null when parsing fails, so callers must
     * check for null before using the result.
     */
    public static List<String> getCitys(Context context){
        // Starts as null so that the failure path returns null rather than a partly built list.
        List<String> list = null;
        try {
            // Maps the JSON object onto a Citys, whose citys field receives the "citys" array;
            // parsing runs on each call, so each call gets its own newly built list.
            Citys cityBean = ObjectMapperHelper.getMapper().readValue(json, Citys.class);
            // The list is taken as it is, with no sorting or filtering, so its order matches the
            // array in json.
            list = cityBean.citys;
        } catch (Exception e) {
        }

        // Any exception from parsing is caught by the empty catch block, so a malformed string
        // produces null here rather than a thrown error.
        return list;
    }

}
