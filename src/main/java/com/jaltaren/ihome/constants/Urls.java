/*
 * Lists every server endpoint as BASE plus a path. These are compile-time constant strings, so
 * classes that use them copy the value in when compiled, and a change to BASE only takes effect in
 * classes that are rebuilt.
 */
package com.jaltaren.ihome.constants;

/**
 * 服务器接口地址
 */
public class Urls {
    /** 服务器地址 */
    public static final String BASE = "http://203.0.113.10:8181/api/";

    // 用户
    public static final String URL_TO_LOGIN = BASE + "user/login";
    /**
     * The GET and POST parts of these names are only names; the HTTP method is chosen by the code
     * that sends the request.
     */
    public static final String URL_GET_CODE = BASE + "user/code";
    public static final String URL_POST_USER_PROFILE = BASE + "user/profile";
    /**
     * The head-image upload has its own path, separate from the general image upload below.
     */
    public static final String URL_POST_USER_UPLOAD_HEADIMG = BASE + "user/headimg";
    public static final String URL_POST_FEEDBACK = BASE + "user/feedback";
    /**
     * Although listed under the user group, this path sits under the upload segment rather than
     * the user one.
     */
    public static final String URL_POST_LOAD_IMAGE = BASE + "upload/image";
    // 钥匙 门禁 定位
    public static final String URL_POST_GET_UNIT_KEYS = BASE + "key/list";
    public static final String URL_POST_INOUT_RECORD = BASE + "key/record";
    /**
     * The location report shares the key segment with the key list and the access records.
     */
    public static final String URL_POST_LOCATION = BASE + "key/location";
    // 房屋
    public static final String URL_GET_MY_HOUSES = BASE + "house/mine";
    public static final String URL_GET_COMMUNITIES = BASE + "house/units";
    /**
     * The server path segment is "storys" even though the constant speaks of buildings, and the
     * path string is what the server matches.
     */
    public static final String URL_GET_BUILDINGS = BASE + "house/storys";
    public static final String URL_GET_ROOMS = BASE + "house/rooms";
    public static final String URL_POST_BINDROOM = BASE + "house/bind";
    public static final String URL_POST_CHANGE_DEFAULTROOM = BASE + "house/default";
    public static final String URL_POST_CANCEL_BINDROOM = BASE + "house/unbind";
    // 邀请
    public static final String URL_GET_SENTINVITATION = BASE + "invitation/sent";
    public static final String URL_GET_RECEIVEINVITATION = BASE + "invitation/received";
    /**
     * The detail endpoints sit one level below their list paths, under sent and received.
     */
    public static final String URL_GET_SENT_INVITATION_DETAIL = BASE + "invitation/sent/detail";
    public static final String URL_GET_RECEIVE_INVITATION_DETAIL = BASE + "invitation/received/detail";
    public static final String URL_POST_ADD_NEW_INVITATION = BASE + "invitation/add";
    // 消息
    public static final String URL_GET_BROADCAST = BASE + "broadcast/list";
    public static final String URL_POST_BROADCAST_DETAIL = BASE + "broadcast/detail";
    /**
     * The broadcast and notice groups each have list, detail and clear paths, with the same shape.
     */
    public static final String URL_POST_BROADCAST_CLEAR = BASE + "broadcast/clear";
    public static final String URL_GET_NOTICE = BASE + "notice/list";
    public static final String URL_POST_NOTICE_DETAIL = BASE + "notice/detail";
    public static final String URL_POST_NOTICE_CLEAR = BASE + "notice/clear";
    // 报修
    public static final String URL_GET_REPAIR_List = BASE + "repair/list";
    public static final String URL_GET_REPAIRDETAIL_COMMENTS_LSIT = BASE + "repair/comments";
    public static final String URL_POST_REPAIR_COMMENT = BASE + "repair/comment";
    public static final String URL_GET_REPAIR_SCHEDULE = BASE + "repair/schedule";
    public static final String URL_POST_REPAIR_EVALUATE = BASE + "repair/evaluate";
    public static final String URL_POST_REPAIR_CREATE_REPAIR_ORDER = BASE + "repair/create";
    /**
     * The repair picture upload uses its own path, not the general image upload.
     */
    public static final String URL_POST_REPAIR_UPLAOD_PICTURE = BASE + "repair/picture";
    // 投诉 表扬
    public static final String URL_POST_LODGE = BASE + "lodge/complaint";
    /**
     * Complaints and praise share the lodge segment.
     */
    public static final String URL_POST_PARISE = BASE + "lodge/praise";
    // 生活服务
    public static final String URL_GET_LIFE_MODULES = BASE + "life/modules";
    /**
     * The life-service modules and videos share the life segment.
     */
    public static final String URL_GET_VIDEOS = BASE + "life/videos";
}
