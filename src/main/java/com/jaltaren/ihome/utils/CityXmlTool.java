/*
 * Reads the bundled asset city.xml with dom4j and builds a three-level tree of provinces holding
 * cities holding counties. getProvinces treats each child of the root as a province and passes its
 * cities element to getCities. getCities passes each city's counties element to getCounties. Every
 * level copies the id and name child texts. An exception while reading is printed, and the
 * provinces parsed so far are returned, so the result can be partial or empty but is never null.
 */
package com.jaltaren.ihome.utils;

import android.content.Context;

import com.jaltaren.ihome.beans.address.City;
import com.jaltaren.ihome.beans.address.County;
import com.jaltaren.ihome.beans.address.Province;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

public class CityXmlTool {

    private static String fileName = "city.xml";

    /**
     * 解析xml的入口
     */
    public static List<Province> getProvinces(Context context) {

        InputStream is = null;
        List<Province> provinces = new ArrayList<Province>();
        try {
            is = context.getAssets().open(fileName);
            SAXReader reader = new SAXReader();
            Document doc = reader.read(is);
            Element root = doc.getRootElement();
            // Every direct child of the root is taken as a province, whatever its tag name.
            Iterator proIt = root.elementIterator();
            while (proIt.hasNext()) {
                Province province = new Province();
                Element proEle = (Element) proIt.next();
                // elementText gives null for a missing child, so id or name can be null.
                province.setId(proEle.elementText("id"));
                province.setName(proEle.elementText("name"));
                Element proCities = proEle.element("cities");
                province.setCities(getCities(proCities));
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, whether parsing finished or threw.
            try {
                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return provinces;
    }

    /**
     * 解析cities标签
     */
    private static List<City> getCities(Element cityList) {
        List<City> cities = null;
        // A missing cities element yields a null list rather than an empty one, so callers must
        // check for null.
        if (null != cityList) {
            cities = new ArrayList<City>();
            Iterator cityIt = cityList.elementIterator();
            while (cityIt.hasNext()) {
                City city = new City();
                Element cityEle = (Element) cityIt.next();
                city.setId(cityEle.elementText("id"));
                city.setName(cityEle.elementText("name"));
                Element cyCounties = cityEle.element("counties");
                city.setCounties(getCounties(cyCounties));
                cities.add(city);
            }

        }
        return cities;
    }

    /**
     * 解析counties标签
     */
    private static List<County> getCounties(Element countyList) {
        List<County> counties = null;
        // As with cities, a city without a counties element gets null, not an empty list.
        if (null != countyList) {
            counties = new ArrayList<County>();
            Iterator countyIt = countyList.elementIterator();
            while (countyIt.hasNext()) {
                County county = new County();
                Element countyEle = (Element) countyIt.next();
                county.setId(countyEle.elementText("id"));
                county.setName(countyEle.elementText("name"));
                counties.add(county);
            }

        }
        return counties;
    }
}
