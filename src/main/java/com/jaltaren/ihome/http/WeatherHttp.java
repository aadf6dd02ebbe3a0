/*
 * Fetches weather asynchronously through the application's OkHttp client and posts the result to
 * the handler given in the constructor. The JSON overload builds the query from the parameters and
 * hands back a WeatherInfo, while the XML overload flattens the document into a name-to-text map.
 * Both go through enqueue, which parses on OkHttp's background thread and then uses send to move
 * the result onto the handler's thread.
 */
package com.jaltaren.ihome.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.weather.WeatherInfo;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;

/**
 * 第三方天气接口,结果放在Message的Bundle中,键为"weather"
 */
public class WeatherHttp {

    private Handler handler;

    public WeatherHttp(Handler handler) {
        this.handler = handler;
    }

    /**
     * 聚合天气(json),总是回传一个WeatherInfo,失败时error_code不为0
     */
    public void getWeather(String url, HashMap<String, Object> params) {
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        // Each entry becomes one query parameter, encoded by HttpUrl, and String.valueOf turns a
        // null value into the text "null".
        for (String key : params.keySet()) {
            builder.addQueryParameter(key, String.valueOf(params.get(key)));
        }
        enqueue(builder.build().toString(), true);
    }

    /**
     * 新浪天气(xml),回传元素名 -> 文本的HashMap,失败时为null
     */
    public void getWeather(String url) {
        enqueue(url, false);
    }

    private void enqueue(String url, final boolean isJson) {
        Request request = new Request.Builder().url(url).get().build();
        BaseApplication.getInstance().client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                // On a network failure the JSON caller still gets an object, with error_code -1,
                // while the XML caller gets null.
                send(isJson ? error() : null);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                Serializable weather = null;
                try {
                    // A response that is not successful leaves weather null, which becomes an
                    // error object for JSON and null for XML.
                    if (response.isSuccessful()) {
                        weather = isJson ? new Gson().fromJson(response.body().string(), WeatherInfo.class)
                                : readXml(new SAXReader().read(response.body().byteStream()).getRootElement(),
                                        new HashMap<String, String>());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Closing the body in finally releases the connection even when parsing
                    // throws.
                    response.body().close();
                }
                // Gson returns null for an empty body, so this check also covers a 200 response
                // with no content.
                send(isJson && weather == null ? error() : weather);
            }
        });
    }

    /**
     * 叶子元素的名称和文本放入map
     */
    private HashMap<String, String> readXml(Element element, HashMap<String, String> map) {
        // Only leaf elements are stored, and the search goes depth first. Example:
        // <r><a>1</a><b><c> 2 </c></b></r> gives {a=1, c=2}. A repeated name keeps the last text
        // found.
        for (Element child : element.elements()) {
            if (child.elements().isEmpty()) {
                map.put(child.getName(), child.getTextTrim());
            } else {
                readXml(child, map);
            }
        }
        return map;
    }

    private WeatherInfo error() {
        WeatherInfo info = new WeatherInfo();
        // Any non-zero value marks failure for the caller, which treats 0 as success.
        info.error_code = -1;
        return info;
    }

    private void send(Serializable weather) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("weather", weather);
        // obtainMessage reuses a pooled Message, and receivers must read the "weather" key from
        // its data bundle.
        Message msg = handler.obtainMessage();
        msg.setData(bundle);
        handler.sendMessage(msg);
    }
}
