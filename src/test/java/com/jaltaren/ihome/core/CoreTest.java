/*
 * Tests the HTTP layer directly, without any screen. Each request is given a Box, which keeps the
 * argument of whichever callback ran: the parsed reply on success, the BaseData on wrong, or the
 * message string on failure. A test waits until got is non-null and then tells the outcome by its
 * type and value. The cases are no reachable server, unusable replies, a long multi-byte reply,
 * two requests in flight on one client, and encoding of GET query values.
 */
package com.jaltaren.ihome.core;

import static org.junit.Assert.*;

import android.content.Context;

import com.jaltaren.ihome.AppCase;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.base.ImageBean;
import com.jaltaren.ihome.beans.user.CodeBean;
import com.jaltaren.ihome.constants.Urls;
import com.jaltaren.ihome.http.HttpClient;
import com.jaltaren.ihome.http.HttpManager;
import com.jaltaren.ihome.http.Respone;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

public class CoreTest extends AppCase {
    static final String PHONE = "13800000002";

    /** Records what HttpManager hands back. */
    static class Box<T> implements Respone<T> {
        /**
         * Its type tells which callback ran: the parsed type, BaseData, or String.
         */
        Object got;
        public void success(T t, String result) { got = t; }
        public void wrong(BaseData data) { got = data; }
        public void failure(String description) { got = description; }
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
        // The failure callback gets the network-error text as a plain String.
        assertEquals("网络异常，请检查网络", none.got);
    }

    /** A refused request, an empty body and a page that is not JSON each reach failure. */
    @Test
    public void badRepliesReachFailure() {
        // Unlike no/such, these two paths exist on the server but hold no usable JSON.
        server.files.put("files/empty.json", new byte[0]);
        server.files.put("files/busy.html", "<html>系统维护中</html>".getBytes(StandardCharsets.UTF_8));
        for (String path : new String[] {"no/such", "files/empty.json", "files/busy.html"}) {
            Box<BaseData<ImageBean>> box = new Box<>();
            new HttpManager<BaseData<ImageBean>>().load(RuntimeEnvironment.getApplication(), Urls.BASE + path, null, box);
            until(() -> box.got != null);
            // The path is the assertion message, so a failure names the case that broke.
            assertEquals(path, "网络异常，请检查网络", box.got);
        }
    }

    @Test
    public void longChineseReplyStaysWhole() {
        // new char[3000] holds 3000 NUL chars. Each becomes two characters, giving 6000 characters
        // or 18000 UTF-8 bytes, so the body spans many reads and a character split between reads
        // would change msg.
        String msg = new String(new char[3000]).replace("\0", "门禁");
        server.files.put("files/long.json", ("{\"status\":1,\"msg\":\"" + msg + "\"}").getBytes(StandardCharsets.UTF_8));
        Box<BaseData<ImageBean>> box = new Box<>();
        new HttpManager<BaseData<ImageBean>>().load(RuntimeEnvironment.getApplication(), Urls.BASE + "files/long.json", null, box);
        until(() -> box.got != null);
        assertEquals(msg, ((BaseData<?>) box.got).msg);
    }

    /** Two requests on one client: each reply goes to its own callback, read as its own type. */
    @Test
    public void secondRequestLeavesFirstItsReply() {
        HashMap<String, Object> p = new HashMap<>();
        p.put("phoneNum", PHONE);
        // Both posts go through this one client object.
        HttpClient<BaseData> h = new HttpClient<>(RuntimeEnvironment.getApplication());
        Box<BaseData> one = new Box<>(), two = new Box<>();
        h.post(Urls.URL_GET_CODE, p, BaseData.class, CodeBean.class, false, one);
        // The second request asks for no data class and gets its own copy of the parameters. The
        // check below shows the first reply was still parsed as CodeBean.
        h.post(Urls.URL_GET_CODE, new HashMap<>(p), BaseData.class, null, false, two);
        until(() -> one.got != null && two.got != null);
        assertTrue(((BaseData<?>) one.got).data instanceof CodeBean);
    }

    @Test
    public void getValueArrivesWhole() {
        String[] sent = new String[1];
        // The interceptor sits on the shared client and records the title parameter as it leaves.
        // queryParameter decodes, so the value comes back whole only if & and = were encoded; left
        // raw, they would split the value at "&".
        BaseApplication.getInstance().client.interceptors().add(ch -> {
            sent[0] = ch.request().httpUrl().queryParameter("title");
            return ch.proceed(ch.request());
        });
        HashMap<String, Object> p = new HashMap<>();
        p.put("title", "停水 & 停电=通知");
        Box<BaseData> box = new Box<>();
        new HttpClient<BaseData>(RuntimeEnvironment.getApplication()).get(Urls.URL_GET_NOTICE, p, BaseData.class, null, false, box);
        until(() -> box.got != null);
        assertEquals("停水 & 停电=通知", sent[0]);
    }
}
