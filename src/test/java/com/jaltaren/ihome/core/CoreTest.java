package com.jaltaren.ihome.core;

import static org.junit.Assert.*;

import android.content.Context;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.user.CodeBean;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.HashMap;

public class CoreTest extends AppCase {
    static final String PHONE = "13800000002";

    /** Records what HttpManager hands back. */
    static class Box<T> implements Respone<T> {
        Object got;
        public void success(T t, String result) { got = t; }
        public void wrong(BaseData data) { got = data; }
        public void failure(String request) { got = request; }
    }

    @Test
    public void httpClientWithNoServerReportsNetError() {
        Context c = RuntimeEnvironment.getApplication();
        HashMap<String, Object> p = new HashMap<>();
        p.put("phoneNum", PHONE);
        // nothing listens on port 1
        BaseApplication.getInstance().client.setProxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", 1)));
        Box<BaseData<CodeBean>> none = new Box<>();
        new HttpManager<BaseData<CodeBean>>().code(c, p, none);
        until(() -> none.got != null);
        assertEquals("网络异常，请检查网络", none.got);
    }
}
