/*
 * Sends HTTP requests through the application's shared OkHttp client and delivers each reply to a
 * Respone callback on the thread that built the instance. A public verb method stores the reply
 * classes, callback and header flag in fields; a private builder turns URL and map into a Request;
 * enqueue copies the stored fields into a per-request array. On OkHttp's thread the body is parsed
 * as BaseData and the array goes to one of three Handlers: success (status 1) decodes the
 * requested type, wrong passes the BaseData, error reports a network-failure string. Logged-in GET
 * and mapped form requests gain a tokenId parameter.
 */
package com.jaltaren.ihome.http;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.util.Log;

import com.jaltaren.ihome.R;
import com.jaltaren.ihome.app.BaseApplication;
import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.user.UserBean;
import com.jaltaren.ihome.cache.UserCache;
import com.jaltaren.ihome.db.SharedPreferencesHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("HandlerLeak")
public class HttpClient<T> {

    /**
     * Content type for the JSON bodies built by getBody; the form and multipart builders supply
     * their own types.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private OkHttpClient mOkHttpClient;
    private Context context;
    private Respone<T> respone;
    /**
     * Read only while a request is being built (getHead and getFileBody run before enqueue), so it
     * is not copied into the per-request array.
     */
    private boolean isAddHead=false;
    private SharedPreferencesHelper sp;
    private Class<?> mClass;
    /**
     * Used both for the status check in onResponse and for decoding in the success handler; Date
     * values are written as epoch milliseconds by DateSerializerUtils, and DateDeserializerUtils
     * is registered for reading them.
     */
    public Gson gson = new GsonBuilder().registerTypeAdapter(Date.class,
            new DateDeserializerUtils()).registerTypeAdapter(Date.class,
            new DateSerializerUtils()).enableComplexMapKeySerialization().setDateFormat(DateFormat.LONG)
            .create();
    private Class<T> parentClass;
    /**
     * Holds the most recently decoded success result; each success message overwrites it.
     */
    private T t;

    /**
     * context serves UserCache lookups, the tag that closeHttp cancels by, and the resource lookup
     * in the error handler.
     */
    public HttpClient(Context context) {
        this.context=context;
        init();
    }

    /**
     * 请求初始化
     */
    private void init() {
        // The client comes from BaseApplication, so every HttpClient sends through one shared
        // client and cancels by tag on that same client.
        mOkHttpClient = BaseApplication.getInstance().client;
        sp = SharedPreferencesHelper.getInstance();
    }

    /**
     * Every public verb keeps this order: store the reply classes, callback and header flag, then
     * build and enqueue; the fields must be set first because the builders and enqueue read them.
     */
    public void get(String url, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        // A null map is handled: getHttp creates one when a login exists, and appendParams leaves
        // the URL untouched when it stays null.
        getHttp(url, null);
    }

    public void get(String url, @NonNull HashMap<String, Object> map, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        getHttp(url, map);
    }

    public void post(String url, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        postHttp(url, null);
    }

    public void post(String url, HashMap<String, Object> map, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        postHttp(url, map);
    }

    public void put(String url, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        putHttp(url, null);
    }

    public void put(String url, HashMap<String, Object> map, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        putHttp(url, map);
    }

    public void delete(String url, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        deleteHttp(url, null);
    }

    public void delete(String url, HashMap<String, Object> map, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        deleteHttp(url, map);
    }

    public void uploadFile(String url, File file, Class<T> parentClass, Class<?> cls, boolean isAddHead, @NonNull Respone<T> respone) {
        this.parentClass=parentClass;
        this.mClass = cls;
        this.respone = respone;
        this.isAddHead = isAddHead;
        uploadFileHttp(url, file);
    }

    /**
     * @param paramlist the url params
     */
    public void getHttp(String url, @NonNull HashMap<String, Object> paramlist) {
        // A stored login bean adds tokenId to the query, written into the caller's own map, so a
        // reused map keeps it; "/list" with {page=2} gives "/list?page=2&tokenId=" plus the token,
        // in HashMap order.
        if (UserCache.getInstance(context).getLoginBean() != null) {
            Log.e("daying  ff", "tokenId added");
            if (paramlist == null) {
                paramlist = new HashMap<String, Object>();
            }
            paramlist.put("tokenId", UserCache.getInstance(context).getLoginBean().tokenId);
        }
        // GET sends no headers, unlike POST, PUT and DELETE, which attach getHead.
        Request request = new Request.Builder().url(appendParams(url, paramlist)).get().build();
        enqueue(request);
    }

    /**
     * A null map returns url unchanged. Otherwise "?" and key=value& pairs are added in HashMap
     * order, each value percent-encoded as UTF-8, and the last character is dropped: "a" with
     * {x=1} gives "a?x=1", {x="a&b"} gives "a?x=a%26b", and an empty map gives "a?" and then "a"
     * again.
     */
    private String appendParams(String url, Map<String, Object> params) {
        if (params != null) {
            StringBuilder sb = new StringBuilder();
            sb.append(url + "?");
            if (params != null && !params.isEmpty()) {
                for (String key : params.keySet()) {
                    sb.append(key).append("=").append(Uri.encode(String.valueOf(params.get(key)))).append("&");
                }
            }

            sb = sb.deleteCharAt(sb.length() - 1);
            url = sb.toString();
        }

        return url;
    }

    public void postHttp(String url, HashMap<String, Object> paramlist) {
        // POST, PUT and DELETE all send a form-encoded body from getFormBody together with
        // getHead's headers.
        Request request = new Request.Builder().method("POST", getFormBody(paramlist, true)).url(url)
                .headers(getHead()).build();
        enqueue(request);
    }

    public void putHttp(String url, HashMap<String, Object> paramlist) {
        Request request = new Request.Builder().method("PUT", getFormBody(paramlist, false)).url(url)
                .headers(getHead()).build();
        enqueue(request);
    }

    public void deleteHttp(String url, HashMap<String, Object> paramlist) {
        Request request = new Request.Builder().method("DELETE", getFormBody(paramlist, false)).url(url)
                .headers(getHead()).build();
        enqueue(request);
    }

    public void uploadFileHttp(String url, File file) {
        // Uploads carry neither getHead's headers nor a tokenId; identity travels only in the
        // multipart "id" part when isAddHead is set.
        Request request = new Request.Builder().method("POST", getFileBody(file)).url(url).build();
        enqueue(request);
    }

    public void enqueue(Request request) {
        // The reply type and callback of this request travel with its message, the reply in the
        // last slot, so a later request on the same instance does not take its reply.
        final Object[] call = {parentClass, mClass, respone, null};
        // Request is immutable, so newBuilder is needed to attach the context tag that closeHttp
        // cancels by.
        Call mycall = mOkHttpClient.newCall(request.newBuilder().tag(context).build());
        BaseApplication.getInstance().addCall(mycall);
        Log.e("成功进入", "ggggggggggggg");
        mycall.enqueue(new Callback() {

            @Override
            public void onFailure(Request request, IOException e) {
                // I/O failures go to error, which reports the tip_net_wrong string.
                error.sendMessage(error.obtainMessage(291, call));
            }

            @Override
            public void onResponse(Response response) throws IOException {
                // A response outside the 2xx range, or a body that is empty or not JSON, goes to
                // error like an I/O failure; the body of a refused response is closed unread.
                if (response.isSuccessful()) {
                    // The whole body is read into memory on OkHttp's thread because it is parsed
                    // twice: here as BaseData, then again in the success handler as the caller's
                    // type.
                    String json = inputStreamString(response.body().byteStream());
                    Log.e("json==", json);
                    BaseData bean = null;
                    try {
                        // JsonSyntaxException extends JsonParseException, so malformed text lands
                        // in the catch and leaves bean null; Gson also returns null for an empty
                        // string.
                        bean = gson.fromJson(json, BaseData.class);
                    } catch (JsonParseException e) {
                    }
                    if (bean == null) {
                        error.sendMessage(error.obtainMessage(291, call));
                    } else if (bean.status == 1) {
                        // The reply slot is filled before the message is sent, so the handler
                        // finds it set; success receives the raw JSON string, wrong the BaseData.
                        call[3] = json;
                        // Both success and wrong are delivered 500 ms late, while error is
                        // delivered at once.
                        success.sendMessageDelayed(success.obtainMessage(0,
                                call), 500);
                    } else {
                        Log.e("error", "error code==" + bean.status);
                        call[3] = bean;
                        wrong.sendMessageDelayed(
                                wrong.obtainMessage(0, call), 500);
                    }
                } else {
                    // Closing the unread body releases its connection back to the client.
                    response.body().close();
                    error.sendMessage(error.obtainMessage(291, call));
                }
            }
        });
    }

    /**
     * These Handlers use the no-argument constructor during construction, so they bind to the
     * constructing thread's Looper. Build this class on the main thread and all three callbacks
     * run there. Each message carries its request's {parentClass, mClass, respone, reply}.
     */
    private Handler success = new Handler() {
        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            Object[] call = (Object[]) msg.obj;
            String json = (String) call[3];
            Class<T> parentClass = (Class<T>) call[0];
            Class<?> mClass = (Class<?>) call[1];
            Log.e("成功打印", "ddddddddd");

            // With mClass null the reply decodes straight into parentClass; otherwise into
            // parentClass parameterised by mClass, so Page and Item give Page<Item>.
            Type type = null;
            if (mClass != null) {
                type = type(parentClass, mClass);
            } else {
                type = parentClass;
            }
            // The callback receives both the decoded object and the raw JSON it came from.
            t = gson.fromJson(json, type);
            ((Respone<T>) call[2]).success(t, json);
        }
    };

    private Handler wrong = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Log.e("错误打印", "eeeeeeeeeeeeeeee");
            // The BaseData here is the status-check parse from onResponse, so only BaseData's own
            // fields are available to the callback.
            Object[] call = (Object[]) msg.obj;
            ((Respone<?>) call[2]).wrong((BaseData) call[3]);
        }
    };

    private Handler error = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            Log.e("失败打印", "fffffffff");
            // Every failure path reports the same resource text, so the callback cannot tell an
            // I/O error from a non-2xx reply or an unparseable body.
            Object[] call = (Object[]) msg.obj;
            ((Respone<?>) call[2]).failure(context.getResources().getString(R.string.tip_net_wrong));
        }
    };

    /**
     * Builds the Type that Gson needs for a generic target: the raw class plus its arguments, with
     * a null owner; type(Page.class, Item.class) stands for Page<Item>.
     */
    static ParameterizedType type(final Class<?> raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }
        };
    }

    /**
     * Reads in 4096-byte chunks and decodes the whole as UTF-8 at the end, so a character split
     * between two chunks stays whole.
     */
    public String inputStreamString(InputStream is) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        return out.toString("UTF-8");
    }

    private Headers getHead() {
        Headers headers;
        Map<String, String> map = new HashMap<String, String>();

        // Every branch builds Headers from the same empty map, so the result carries no headers
        // whatever isAddHead or the cached user is.
        if (!isAddHead) {
            headers = Headers.of(map);
        } else {
            UserCache userCache = UserCache.getInstance(context);
            UserBean user = userCache.getUserCache();

            if (user == null) {
                headers = Headers.of(map);
            } else {
                headers = Headers.of(map);
            }
        }

        return headers;
    }

    /**
     * Builds a JSON body instead of a form: with isPost the map is wrapped under "data", so {a=1}
     * becomes {"data":{"a":1}}, otherwise {"a":1}; a null map yields an empty form body.
     */
    private RequestBody getBody(HashMap<String, Object> params, boolean isPost) {
        RequestBody requestBody = null;
        if (params == null) {
            requestBody = new FormEncodingBuilder().build();
        } else {
            Gson gson = new Gson();
            String data = gson.toJson(params);
            if (isPost) {
                JsonElement jelements = gson.toJsonTree(params);
                HashMap<String, Object> map = new HashMap<String, Object>();
                map.put("data", jelements);
                data = gson.toJson(map);
            }
            requestBody = RequestBody.create(JSON, data);
        }
        return requestBody;
    }

    private RequestBody getFormBody(HashMap<String, Object> params, boolean isPost) {
        RequestBody requestBody = null;
        // A null map sends an empty form and skips the tokenId step, so POST, PUT or DELETE
        // without a map carry no token.
        if (params == null) {
            requestBody = new FormEncodingBuilder().build();
        } else {
            // The token is written into the caller's map, as in getHttp, but the test here is
            // isLogin rather than a non-null login bean.
            if (UserCache.getInstance(context).isLogin()) {
                params.put("tokenId", UserCache.getInstance(context).getLoginBean().tokenId);
            }
            FormEncodingBuilder builder = new FormEncodingBuilder();
            String paramNames = "";
            for (String key : params.keySet()) {
                // Each value is sent through toString, so every value must be non-null; 3 becomes
                // "3" and true becomes "true".
                builder.add(key, params.get(key).toString());
                // only parameter names are logged, values may hold the token
                paramNames = paramNames + key + ",";
            }
            Log.e("传递参数", paramNames);
            requestBody = builder.build();
        }
        return requestBody;
    }

    private RequestBody getFileBody(File file) {
        RequestBody requestBody = null;
        // A null file sends an empty form body instead of a multipart one.
        if (file == null) {
            requestBody = new FormEncodingBuilder().build();
        } else {
            MultipartBuilder builder = new MultipartBuilder();
            builder.type(MultipartBuilder.FORM);
            if (isAddHead) {
                 // With isAddHead the cached user's id goes first, as part "id", which needs a
                 // cached user to exist.
                 builder.addFormDataPart("id",""+UserCache.getInstance(context).getUserCache().id);
            }
            // The file is sent under field "uploadfile" with its own file name and no content
            // type.
            builder.addFormDataPart("uploadfile", file.getName(), RequestBody.create(null, file));
            requestBody = builder.build();
        }
        return requestBody;
    }

    /**
     * 关闭链接
     *
     * @param tag
     */
    public void closeHttp(Object tag) {
        // Each call is tagged with the Context it was made for, so a screen cancels only its own.
        mOkHttpClient.cancel(tag);
    }

    /**
     * 将字符串按指定类型序列化为json
     */
    private String getData(String json, Class<?> t) {
        Gson gson = new Gson();
        return gson.toJson(json, t);
    }
}
