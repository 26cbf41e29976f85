/*
 * Collects the server endpoint URLs and related request constants as named strings, so request
 * code can refer to them by name. In the first group, each literal spells out the full host and
 * path. The later group (sort, shop, scan, order) is built by joining HTTP_BASE_URL with a path,
 * so editing HTTP_BASE_URL moves only that later group. Three of the joined URLs end in '?', so
 * any text appended to them forms the query string.
 */
package com.taltavik.sharp.common;

/**
 * Every member is a public static final String built only from literals, so each is a compile-time
 * constant copied into the classes that use it. Changing one means rebuilding those classes.
 */
public class HttpConstant {

	/**
	 * 新闻类别
	 */
	public static final String CATEGORY = "http://service.example/app/getCatesColumn";
	/**
	 * 版本号
	 */
	public static final String HTTP_GET_VERSION = "http://service.example/app/getLatestVersion";
	/**
	 * 问题列表
	 */
	public static final String HTTP_GET_QUESTION = "http://service.example/app/getQuestions";
	/**
	 * 意见反馈
	 */
	public static final String HTTP_GET_FEEDBACK = "http://service.example/app/feedback";
	/**
	 * 消息列表
	 */
	public static final String HTTP_GET_MESSAGE_LIST = "http://service.example/app/getMessages";
	/**
	 * 登入
	 */
	public static final String HTTP_GET_LOGIN = "http://service.example/app/toLogin";
	
	/**
	 * 账户是否存在
	 */
	public static final String HTTP_GET_ACCOUNT = "http://service.example/app/validateAccountExists";
	/**
	 *注册
	 */
	public static final String HTTP_GET_REGISTER = "http://service.example/app/Register";
	/**
	 *个人信息
	 */
	public static final String HTTP_GET_MEMBER = "http://service.example/app/getMemberInfo";
	/**
	 *设置我的加油站
	 */
	public static final String HTTP_GET_SET_MY_STATION = "http://service.example/app/setMyStation";
	/**
	 *充值折扣
	 */
	public static final String HTTP_GET_RECHARGE_DISCOUNT = "http://service.example/app/getRechargeDiscount";
	/**
	 *微信支付
	 */
	public static final String HTTP_GET_WEXIN_PAY = "http://service.example/app/wxnotify";
	
	/**
	 *个人信息设置
	 */
	public static final String HTTP_GET_PESNOAL_SETTING = "http://service.example/app/memberInfoSetting";
	/**
	 *新闻列表
	 */
	public static final String HTTP_GET_NEW_LIST= "http://service.example/app/getNewsList";
	/**
	 *添加车牌号
	 */
	public static final String HTTP_GET_ADD_CAR = "http://service.example/app/addCarNumber";
	/**
	 *加油站附近
	 */
	public static final String HTTP_GET_OIL_STATION = "http://service.example/app/getOilStations";
	
	/**
	 *删除车牌号
	 */
	public static final String HTTP_GET_DELETE_CAR_NUM = "http://service.example/app/deleteCarNumber";
	/**
	 *加油站列表
	 */
	public static final String HTTP_GET_OIL_LIST = "http://service.example/app/getOilStationList";
	/**
	 *加油站详情
	 */
	public static final String HTTP_GET_OIL_DETAIL = "http://service.example/app/getOilStationDetail";


	/** 回调内容规则 */
	public static final String HTTP_CALLBACK_REGULAR = "\\(\\[|\\]\\)";
	/**
	 * HTTP_CALLBACK_REGULAR matches either the text ([ or the text ]), because the unescaped pipe
	 * splits the pattern in two. This variant matches null([ or ]). The null prefix applies only
	 * to the first alternative.
	 */
	public static final String HTTP_CALLBACK_REGULAR_NULL = "null\\(\\[|\\]\\)";
	public static final String HTTP_CALLBACK_TAG = "";
	/**
	 * A plain literal rather than a regular expression, so no escaping applies to it.
	 */
	public static final String HTTP_CALLBACK_TAG_NULL = "null";

	/** 通信接口URL */
	public static final String HTTP_BASE_URL = "http://service.example/app/";

	/** 请求标识 安卓版本=2 */
	public static final String HTTP_REQUEST_SOURCE = "2";

	/**
	 * 获取所有类型借口
	 */
	public static final String SORT = HTTP_BASE_URL + "getOrderColumn";
	/**
	 * 商家地图接口
	 */
	public static final String SHOP_LIST = HTTP_BASE_URL + "getShopMap";
	/**
	 * 商家详情接口
	 */
	public static final String SHOP_DETAIL = HTTP_BASE_URL + "getshopDetail";
	/**
	 * 扫描二维码借口
	 */
	public static final String SCANNER_INFO = HTTP_BASE_URL + "ScanQR?";
	/**
	 * 支付洗车借口
	 */
	public static final String MAKE_ORDER = HTTP_BASE_URL + "Washpay?";
	/**
	 * 历史记录界面
	 */
	public static final String ORDER_HIS = HTTP_BASE_URL + "OrderList?";
	
}
