package com.jaltaren.ihome.core;

import static org.junit.Assert.*;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.ListView;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.address.City;
import com.jaltaren.ihome.beans.address.Province;
import com.jaltaren.ihome.beans.user.CodeBean;
import com.jaltaren.ihome.beans.weather.WeatherInfo;
import com.jaltaren.ihome.cache.HouseCache;
import com.jaltaren.ihome.cache.KeysCache;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;
import com.jaltaren.ihome.http.WeatherHttp;
import com.jaltaren.ihome.stub.StubServer;
import com.jaltaren.ihome.ui.activity.invite.InviteListActivity;
import com.jaltaren.ihome.ui.activity.user.SettingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class CoreTest extends AppCase {
    static final String PHONE = "13800000002";

    @Test
    public void cachesFollowLoginAndLogout() {
        Context c = RuntimeEnvironment.getApplication();
        loginWithHouse(PHONE, "10101");
        assertEquals(PHONE, UserCache.getInstance(c).getUserCache().phoneNum);
        assertEquals("10101", UserCache.getInstance(c).getDefultUnit().id);
        assertEquals(1, UserCache.getInstance(c).getLoginBean().defaultUnit.unitId);
        assertEquals("10101", HouseCache.getInstance(c).getHouses().houses.get(0).houseId);
        assertEquals(2, KeysCache.getInstance().getKeysList(c).size());

        start(SettingActivity.class).findViewById(R.id.tv_set_logout).performClick();
        assertFalse(UserCache.getInstance(c).isLogin());
        assertNull(UserCache.getInstance(c).getDefultUnit());
        assertTrue(HouseCache.getInstance(c).getHouses().houses.isEmpty());
        assertNull(KeysCache.getInstance().getKeysList(c));
    }

    /** Records what HttpManager hands back. */
    static class Box<T> implements Respone<T> {
        Object got;
        public void success(T t, String result) { got = t; }
        public void wrong(BaseData data) { got = data; }
        public void failure(String request) { got = request; }
    }

    @Test
    public void httpClientSuccessWrongAndNoServer() {
        Context c = RuntimeEnvironment.getApplication();
        HashMap<String, Object> p = new HashMap<>();
        p.put("phoneNum", PHONE);
        Box<BaseData<CodeBean>> ok = new Box<>();
        new HttpManager<BaseData<CodeBean>>().code(c, p, ok);
        until(() -> ok.got != null);
        assertEquals(server.codes.get(PHONE), ((BaseData<CodeBean>) ok.got).data.pinCode);

        p.put("phoneNum", "");
        Box<BaseData<CodeBean>> wrong = new Box<>();
        new HttpManager<BaseData<CodeBean>>().code(c, p, wrong);
        until(() -> wrong.got != null);
        assertEquals(0L, ((BaseData) wrong.got).status);
        assertEquals("请输入手机号", ((BaseData) wrong.got).msg);

        // nothing listens on port 1
        BaseApplication.getInstance().client.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
        Box<BaseData<CodeBean>> none = new Box<>();
        new HttpManager<BaseData<CodeBean>>().code(c, p, none);
        until(() -> none.got != null);
        assertEquals("网络异常，请检查网络", none.got);
    }

    static Serializable weather(Runnable call, Handler[] h) {
        Serializable[] got = new Serializable[1];
        h[0] = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message msg) { got[0] = msg.getData().getSerializable("weather"); }
        };
        call.run();
        until(() -> got[0] != null);
        return got[0];
    }

    @Test
    public void weatherJsonAndXml() throws Exception {
        Handler[] h = new Handler[1];
        HashMap<String, Object> p = new HashMap<>();
        p.put("cityname", "南京");
        p.put("format", 2);
        p.put("key", "k");
        WeatherInfo w = (WeatherInfo) weather(() -> new HttpManager<>().getWeather(p, h[0]), h);
        assertEquals(0, w.error_code);
        assertEquals("23", w.result.sk.temp);
        assertEquals("多云", w.result.today.weather);
        assertEquals("01", w.result.today.weather_id.fa);
        assertEquals(6, w.result.future.size());
        assertEquals("00", w.result.future.get(1).weather_id.fa);
        assertEquals("18℃~28℃", w.result.future.get(1).temperature);

        p.put("cityname", "火星");
        w = (WeatherInfo) weather(() -> new HttpManager<>().getWeather(p, h[0]), h);
        assertNotEquals(0, w.error_code);

        String url = "http://php.weather.sina.com.cn/xml.php?city=" + URLEncoder.encode("南京", "GB2312") + "&password=x&day=0";
        Map<String, String> x = (Map<String, String>) weather(() -> new WeatherHttp(h[0]).getWeather(url), h);
        assertEquals("多云", x.get("status1"));
        assertEquals("26", x.get("temperature1"));
        assertEquals("良", x.get("pollution_l"));
    }

    @Test
    public void provincesFromCityXml() {
        Province js = BaseApplication.getInstance().getProvinces().get(0);
        assertEquals(4, BaseApplication.getInstance().getProvinces().size());
        assertEquals("32", js.getId());
        assertEquals("江苏省", js.getName());
        City nj = js.getCities().get(0);
        assertEquals("南京市", nj.getName());
        assertEquals(3, nj.getCounties().size());
        assertEquals("320102", nj.getCounties().get(0).getId());
        assertEquals("玄武区", nj.getCounties().get(0).getName());
    }

    @Test
    public void pageListLoadsMoreOnScrollToEnd() {
        loginWithHouse(PHONE, "10101");
        for (int k = 0; k < 12; k++) {
            StubServer.Invitation v = new StubServer.Invitation();
            v.id = "" + (500 + k); v.inviterId = user(PHONE).id; v.houseId = "10101";
            v.phoneNum = "139000000" + (10 + k); v.userName = "访客" + k;
            v.visitTime = System.currentTimeMillis(); v.deadlineTime = v.visitTime + 3600000;
            server.invitations.add(v);
        }
        InviteListActivity a = start(InviteListActivity.class);
        ListView l = (ListView) a.findViewById(R.id.page_list);
        until(() -> l.getCount() == 10);
        l.fling(100000);
        until(() -> l.getCount() == 12);
    }
}
