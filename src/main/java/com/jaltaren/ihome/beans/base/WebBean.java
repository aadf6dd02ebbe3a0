package com.jaltaren.ihome.beans.base;

import java.io.Serializable;

/**
 * 网页类
 */
public class WebBean implements Serializable{
	/**
	 * Serializable, so a menu entry can be passed as Bundle data, as gotoOtherActivity(cls, data)
	 * does.
	 */
	private static final long serialVersionUID = 1L;
	//菜单名称
	public String menuName;
	//菜单图标地址
	public String menuIcon;
	//生活费的查询界面    DJCX
	//活动通知的查询界面  HDTZ
	//服务类型的查询界面  FWHZ
	// 商品类型的列表    SPLB
	//分账查询        FZCX
	//支付          WxXfPay
	//天气查询界面    TQCX
	//车位的获取，添加界面   CWXQ
	// 绑定房间     BDFJ
	// 添加恶意拨打电话   MYBDDH
	// 定位当前用户所在小区位置  LOCATION
	// 紧急情况下报警的界面   JJBJ
	// 新闻播放的界面   XWXQ
	// 天天快讯新闻的界面TXWL
	// 根据不同的menucode启用不同的网页。
	public String menuType;
	//点击后的路径
	public String linkURL;
	
	//需要带参数的
	public String menuCode;
}
