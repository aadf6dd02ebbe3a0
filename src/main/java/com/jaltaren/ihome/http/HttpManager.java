/*
 * Wraps each server endpoint in one method that sends a single HttpClient request. Each method
 * picks an endpoint constant from Urls, the verb (get, post or uploadFile) and the two classes the
 * reply is parsed into, then passes the caller's Respone straight through. Every method is void,
 * so results come only through that callback. No field is kept, so the methods share no state and
 * can be called in any order. getWeather differs: it goes through WeatherHttp to a third-party
 * endpoint and reports to an Android Handler instead of a Respone.
 */
package com.jaltaren.ihome.http;

import android.content.Context;
import android.os.Handler;

import com.jaltaren.ihome.beans.BaseData;
import com.jaltaren.ihome.beans.base.ImageBean;
import com.jaltaren.ihome.beans.comment.CommentsBean;
import com.jaltaren.ihome.beans.house.BindHousesBean;
import com.jaltaren.ihome.beans.house.FloorsBean;
import com.jaltaren.ihome.beans.house.HouseInfo;
import com.jaltaren.ihome.beans.house.RoomsBean;
import com.jaltaren.ihome.beans.invita.InvitationBaseBean;
import com.jaltaren.ihome.beans.invita.InvitationDetailBaseBean;
import com.jaltaren.ihome.beans.invita.ReceiveInviDetailBaseBean;
import com.jaltaren.ihome.beans.key.MyKeysBean;
import com.jaltaren.ihome.beans.message.MessageBaseBean;
import com.jaltaren.ihome.beans.message.MessageDetailBaseBean;
import com.jaltaren.ihome.beans.pace.PacesBean;
import com.jaltaren.ihome.beans.repair.RepairsBean;
import com.jaltaren.ihome.beans.unit.UnitsBean;
import com.jaltaren.ihome.beans.user.CodeBean;
import com.jaltaren.ihome.beans.user.LoginBean;
import com.jaltaren.ihome.beans.vido.TypeBean;
import com.jaltaren.ihome.beans.vido.VidoBean;
import com.jaltaren.ihome.constants.Urls;

import java.io.File;
import java.util.HashMap;

/**
 * 
 * 已处理成每个请求都是一个方法的形式
 *
 * @param <T>
 */
public class HttpManager<T> {
	
	/***
	 * 登录
	 * **/
	public void login(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
	
		// Every request builds a new HttpClient bound to the caller's Context, and nothing is
		// stored on this object, so HttpManager keeps no state between calls. The client is raw:
		// the two classes passed below give the reply type, BaseData the outer type and LoginBean
		// the payload type.
		HttpClient httpClient = new HttpClient(context);
		// The class's type parameter T is not tied to the payload class named in each call, so the
		// compiler cannot check that a caller's Respone<T> fits what comes back. The caller must
		// choose T to agree with the classes this method passes.
		httpClient.post(Urls.URL_TO_LOGIN, hashMap, BaseData.class, LoginBean.class, false, respone);
		
	}
	
	
	/**
	 * 获取验证码
	 * ***/
	public void code(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// The verification-code request is a post like login. The caller's map carries the
		// parameters and a typed CodeBean payload is requested.
		httpClient.post(Urls.URL_GET_CODE, hashMap, BaseData.class, CodeBean.class, false, respone);
		
	}
	
	
	/**
	 * 获取用户钥匙
	 * ***/
	public void keys(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// The verb comes from the HttpClient method called, not from the constant's name: this
		// endpoint constant contains POST but is sent with get.
		httpClient.get(Urls.URL_POST_GET_UNIT_KEYS, hashMap, BaseData.class, MyKeysBean.class, false, respone);
		
	}
	
	/**
	 * 意见反馈
	 * ***/
	public void feedback(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// No payload class is given here, unlike the typed calls. In HttpClient, a null payload
		// class means the reply is parsed as BaseData.class alone, with no typed data field.
		// Every call below that passes null behaves the same way.
		httpClient.post(Urls.URL_POST_FEEDBACK, hashMap, BaseData.class, null, false, respone);
		
	}
	
	/**
	 * 用户头像
	 * ***/
	public void loadHead(Context context,File file,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// loadHead is the only request in this class that passes true for the boolean flag; every
		// other call passes false. It sends a File rather than a parameter map.
		httpClient.uploadFile(Urls.URL_POST_USER_UPLOAD_HEADIMG, file, BaseData.class, ImageBean.class, true, respone);
			
	}
	
	/**
	 * 图片上传
	 * ***/
	public void load(Context context,String url,File file,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// load takes its target url from the caller instead of a Urls constant, so any upload
		// endpoint can reuse it. It parses into ImageBean as loadHead does, but passes false for
		// the flag.
		httpClient.uploadFile(url, file, BaseData.class, ImageBean.class, false, respone);
			
	}
	
	/**
	 * 用户修改个人资料
	 * ***/
	public void motify(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.post(Urls.URL_POST_USER_PROFILE, hashMap, BaseData.class, null, false, respone);
		
	}
	
	/**
	 * 获取绑定房屋列表
	 * ***/
	public void getBind(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// The bound-house list is fetched with get and parsed into BindHousesBean, the same
		// payload class that getBindDetail uses.
		httpClient.get(Urls.URL_GET_MY_HOUSES, hashMap, BaseData.class, BindHousesBean.class, false, respone);
		
	}
	
	/**
	 * 获取单元列表
	 * ***/
	public void getBindDetail(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// getBindDetail requests the same Urls.URL_GET_COMMUNITIES endpoint as getUnits but parses
		// into BindHousesBean, while getUnits uses UnitsBean. Changing that constant moves both
		// requests.
		httpClient.get(Urls.URL_GET_COMMUNITIES, hashMap, BaseData.class, BindHousesBean.class, false, respone);
		
	}
	
	/***
	 * 设置默认房屋
	 * **/
	public void defaultHouse(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Setting the default house posts the caller's map and asks for no typed payload.
		httpClient.post(Urls.URL_POST_CHANGE_DEFAULTROOM, hashMap, BaseData.class,null, false, respone);
		
	}
	
	/****
	 * 删除房屋
	 * ***/
	public void deleteHouse(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Deleting a house binding is a post with no payload class, like defaultHouse.
		httpClient.post(Urls.URL_POST_CANCEL_BINDROOM, hashMap, BaseData.class,null, false, respone);
		
	}
	
	/***
	 * 获取发送邀请列表
	 * ****/
	public void getInvitations(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Sent and received invitation lists both parse into InvitationBaseBean and differ only in
		// endpoint, so one list handler can serve both.
		httpClient.get(Urls.URL_GET_SENTINVITATION, hashMap, BaseData.class,InvitationBaseBean.class, false, respone);
		
	}
	
	
	/***
	 * 获取收到的邀请列表
	 * ****/
	public void getReceptioninvitations(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.get(Urls.URL_GET_RECEIVEINVITATION, hashMap, BaseData.class,InvitationBaseBean.class, false, respone);
		
	}
	
	
	/***
	 * 获取发出的邀请详情
	 * **/
	public void getInvitationDetail(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// The two invitation details use different payload classes: InvitationDetailBaseBean for
		// sent ones, ReceiveInviDetailBaseBean for received ones.
		httpClient.get(Urls.URL_GET_SENT_INVITATION_DETAIL, hashMap, BaseData.class,InvitationDetailBaseBean.class, false, respone);
		
	}
	
	/***
	 * 获取收到的邀请详情
	 * **/
	public void getReceiveInvitationDetail(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.get(Urls.URL_GET_RECEIVE_INVITATION_DETAIL, hashMap, BaseData.class,ReceiveInviDetailBaseBean.class, false, respone);
		
	}
	
	/**
	 * 添加新邀请
	 * ***/
	public void addInvitation(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.post(Urls.URL_POST_ADD_NEW_INVITATION, hashMap, BaseData.class, null, false, respone);
		
	}
	
	/****
	 * 获取大喇叭列表
	 * ***/
	public void getBroadcastList(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Broadcast and notice lists are both fetched with get into MessageBaseBean.
		httpClient.get(Urls.URL_GET_BROADCAST, hashMap, BaseData.class, MessageBaseBean.class, false, respone);
		
	}
	
	
	/****
	 * 获取大喇叭详情
	 * ***/
	public void getBroadcast(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Broadcast and notice details are fetched with post, while their lists use get. Both
		// details parse into MessageDetailBaseBean.
		httpClient.post(Urls.URL_POST_BROADCAST_DETAIL, hashMap, BaseData.class, MessageDetailBaseBean.class, false, respone);
		
	}
	
	
	/***
	 * 清除大喇叭列表
	 * ***/
	public void clearReadBroadcast(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			// Clearing read broadcasts posts the caller's map with no payload class;
			// clearReadNotice does the same against its own endpoint.
			httpClient.post(Urls.URL_POST_BROADCAST_CLEAR, hashMap, BaseData.class, null, false, respone);
			
		}
	
	/****
	 * 获取消息列表
	 * ****/
	public void getNoticeList(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.get(Urls.URL_GET_NOTICE, hashMap, BaseData.class,MessageBaseBean.class, false, respone);
		
	}
	
	/****
	 * 获取消息详情
	 * ****/
	public void getNotice(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			httpClient.post(Urls.URL_POST_NOTICE_DETAIL, hashMap, BaseData.class, MessageDetailBaseBean.class, false, respone);
			
		}
	
	/*****
	 * 删除已读消息
	 * *****/
	public void clearReadNotice(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			httpClient.post(Urls.URL_POST_NOTICE_CLEAR, hashMap, BaseData.class, null, false, respone);
			
		}
	
	/*****
	 * 获取小区列表
	 * *****/
	public void getUnits(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
				
			HttpClient httpClient = new HttpClient(context);
			// The community list is parsed into UnitsBean; see getBindDetail for the shared
			// endpoint.
			httpClient.get(Urls.URL_GET_COMMUNITIES, hashMap, BaseData.class,UnitsBean.class, false, respone);
			
		}
	
	/*****
	 * 获取楼层列表
	 * *****/
	public void getFloors(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Floors, rooms and communities are each a get with the caller's map, each with its own
		// payload class: FloorsBean here, RoomsBean in getRooms.
		httpClient.get(Urls.URL_GET_BUILDINGS, hashMap, BaseData.class,FloorsBean.class, false, respone);
	    
	}

	/*****
	 * 获取房屋列表
	 * *****/
	public void getRooms(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.get(Urls.URL_GET_ROOMS, hashMap, BaseData.class,RoomsBean.class,false, respone);
	}

	/*****
	 * 添加房屋
	 * *****/
	public void bindHouse(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			// Binding a house is a post that asks for a HouseInfo payload, unlike the other
			// binding changes, which ask for none.
			httpClient.post(Urls.URL_POST_BINDROOM, hashMap, BaseData.class, HouseInfo.class, false, respone);
			
		}
	
	/****
	 * 获取维修列表
	 * ****/
	public void getRepairs(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			// The repair list is parsed into RepairsBean; addRepair parses its reply into the same
			// class.
			httpClient.get(Urls.URL_GET_REPAIR_List, hashMap, BaseData.class, RepairsBean.class,false, respone);
			
		}

	/*****
	 * 获取评论
	 * *****/
	public void getComment(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			// Comments are read with get into CommentsBean, while addComment posts with no payload
			// class.
			httpClient.get(Urls.URL_GET_REPAIRDETAIL_COMMENTS_LSIT, hashMap, BaseData.class, CommentsBean.class,false, respone);
			
		}
	
	/*****
	 * 提交评论
	 * *****/
	public void addComment(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			httpClient.post(Urls.URL_POST_REPAIR_COMMENT, hashMap, BaseData.class,null,false, respone);
			
		}
	
	
	/*****
	 * 获取维修进度
	 * *****/
	public void getPace(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
			
			HttpClient httpClient = new HttpClient(context);
			// Repair progress is a get parsed into PacesBean.
			httpClient.get(Urls.URL_GET_REPAIR_SCHEDULE, hashMap, BaseData.class, PacesBean.class,false, respone);
			
		}
	
	
	/*****
	 * 提交评价
	 * *****/
	public void doScore(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
					
			HttpClient httpClient = new HttpClient(context);
			// Scoring a repair is a post with no payload class, as are the comment, message, like,
			// in/out count and location posts below.
			httpClient.post(Urls.URL_POST_REPAIR_EVALUATE, hashMap, BaseData.class,null, false, respone);
				
				}
	
	
	/*****
	 * 添加新报修
	 * *****/
	public void addRepair(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
					
			HttpClient httpClient = new HttpClient(context);
			// Creating a repair order is a post whose reply is parsed into RepairsBean, the same
			// class the repair list uses.
			httpClient.post(Urls.URL_POST_REPAIR_CREATE_REPAIR_ORDER, hashMap, BaseData.class,RepairsBean.class, false, respone);
				
	}
	
	/*****
	 * 留言
	 * *****/
	public void lodge(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
					
			HttpClient httpClient = new HttpClient(context);
			httpClient.post(Urls.URL_POST_LODGE, hashMap, BaseData.class,null, false, respone);
				
	}
	
	/*****
	 * 点赞
	 * *****/
	public void parise(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
					
			HttpClient httpClient = new HttpClient(context);
			httpClient.post(Urls.URL_POST_PARISE, hashMap, BaseData.class,null, false, respone);
				
	}
	
	/*****
	 * 发送出入次数
	 * *****/
	public void sendCount(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
						
			HttpClient httpClient = new HttpClient(context);
			// The in/out count report is a post with the caller's map and no typed payload.
			httpClient.post(Urls.URL_POST_INOUT_RECORD, hashMap, BaseData.class,null, false, respone);
					
	}
	
	/*****
	 * 发送用户位置
	 * *****/
	public void sendLocation(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
							
			HttpClient httpClient = new HttpClient(context);
			// The location report is sent the same way as sendCount, with no typed payload.
			httpClient.post(Urls.URL_POST_LOCATION, hashMap, BaseData.class,null, false, respone);
						
	}
	
	/*****
	 * 获取天气数据,使用的是第三方接口
	 * 
	 * @param hashMap  请求天气数据所用参数
	 * @param handler  数据回调
	 * *****/
    public void getWeather(HashMap<String, Object> hashMap,Handler handler){
    
    	// WeatherHttp is built on the caller's Handler, so results come back through that Handler
    	// and not through a Respone. No Context is needed.
    	WeatherHttp http = new WeatherHttp(handler);
    	// The endpoint is a literal string here rather than a Urls constant, so changes to Urls do
    	// not move it.
    	http.getWeather("http://v.juhe.cn/weather/index", hashMap);
    	
    }
    
    /*****
	 * 获取生活模块列表
	 * *****/
    public void getVidoType(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		// Life modules are fetched with get into TypeBean, and videos in getVido into VidoBean.
		httpClient.get(Urls.URL_GET_LIFE_MODULES, hashMap, BaseData.class,TypeBean.class,false, respone);
        
    }
    
    /*****
	 * 获取视频列表
	 * *****/
    public void getVido(Context context,HashMap<String, Object> hashMap,Respone<T> respone){
		
		HttpClient httpClient = new HttpClient(context);
		httpClient.get(Urls.URL_GET_VIDEOS, hashMap, BaseData.class,VidoBean.class,false, respone);
        
    }
    
}
