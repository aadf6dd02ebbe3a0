package com.jaltaren.ihome.http;

import com.jaltaren.ihome.beans.BaseData;

/**
 *
 * 请求返回响应 的接口
 *
 **/
public interface Respone<T>{

	/**
	 * 请求成功,处理返回的结果json解析后得到的data实体
	 * 
	 * @param data
	 *            ,请求返回结果json解析后得到的data实体
	 */
	void success(T data,String json);

	/**
	 * 请求错误
	 * 
	 * @param data
	 *            ,请求返回结果json解析后得到的BaseData实体
	 */
	void wrong(BaseData data);

	/**
	 * 请求错误（请求异常,网络异常......）
	 * 
	 * @param description
	 *            ,异常描述
	 */
	void failure(String description);
	
}
