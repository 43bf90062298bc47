/*
 * Builds the HTTP requests the app sends to its backend service: login and registration, scan
 * results, wallet and payment orders, purchase and recharge records, collections, likes, profile
 * edits and password recovery. Each public factory method joins the fixed base address with one of
 * the relative path constants through DeviceInfoUtils.concat. Most methods fill a CommonParams
 * body and return a POST HttpRequestTask. A few put their values into the URL instead, add the
 * shared query from buildCommonQuery, and return a GET task. Nothing here starts the returned
 * tasks, except saveHistory, which sends its request at once through the shared static HttpUtils
 * instance.
 */
package com.velvalin.scanissue.request;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.velvalin.scanissue.model.User;
import com.velvalin.scanissue.utils.AppUtils;
import com.velvalin.scanissue.utils.CipherUtils;
import com.velvalin.scanissue.utils.DeviceIdUtils;
import com.velvalin.scanissue.utils.DeviceInfoUtils;
import com.velvalin.scanissue.utils.LibraryFactory;
import com.velvalin.scanissue.utils.UserManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.AnalyticsConfig;

import java.io.File;
import java.util.List;

/**
 * All members are static, so callers use the factory methods without creating an instance, and the
 * only state they share is the static HttpUtils client and the constant paths.
 */
public class ApiRequestFactory {
	
	/**
	 * Created once when the class loads and shared by every call to saveHistory, the only method
	 * here that sends a request itself instead of returning a task.
	 */
	private static HttpUtils httpUtils = LibraryFactory.createHttpUtils();
	
	/**
	 * Paths are relative and have no leading slash, so each is appended straight after the base
	 * address that already ends in a slash.
	 */
	private final static String loginPath = "service/user/appDays/appDayslogin";  //登陆
	private final static String scanResultPath = "service/ttst/scanCodeController/getQuickResponseVO";
	private final static String registerCheckPath="service/wmsfd/appDays/appDaysVerification";
	private final static String passcodePath="service/wmsfd/appDays/getPasscode";
	private final static String registerPath="service/user/appDays/appDaysAdduser";
	private final static String resetPasswordPath="service/wmsfd/appDays/resetPwdApp";  //重置密码
	// 我的钱包
	private final static String accountPath="service/ttst/accountController/getAccount";
	// 点赞
	private final static String praisePath="service/ttst/praiseController/saveOrUpdatePraise";
	
	private final static String saveCollectionPath="service/ttst/collectionController/saveCollection";
	// 取消收藏
	private final static String cancelCollectionPath="service/ttst/collectionController/cancelCollection";
	private final static String modifyUserInfoPath="service/wmsfd/userinfo/modifyUserInfo";
	// 上传头像
	private final static String updatePicPath="service/wmsfd/userinfo/updatePic";
	private final static String verifyCodePath="service/wmsfd/appDays/getVerifyCode";
	private final static String validationCodePath="service/wmsfd/appDays/validationCode";
	private final static String updatePasswordPath="service/wmsfd/appDays/updatePassword";
	private final static String rmbRatioPath="service/ttst/payController/getRmbRatio";
	private final static String addFeedbackPath="service/wmsfd/userinfo/addFeedback";
	
	private final static String responseVoPath = "service/ttst/scanCodeController/getResponseVO";
	
	// 充值
	private final static String rechargeOrderPath = "service/ttst/payController/recharge";
	// 直接购买
	private final static String buyProductPath = "service/ttst/payController/buyProduct";
	
	private final static String videoByRelationshipPath="service/ttst/findVideoController/getVideoVOByRelationshipId";
	
	private final static String chapterVoPath="/service/ttst/chapterController/getChapterVO";
	// 获取书籍资源
	private final static String bookVoPath="service/ttst/findBookController/getBookVO";
	
	// 购买记录
	private final static String purchaseRecordListPath = "service/ttst/accountController/getPurchaseRecordList";
	
	private final static String deletePurchaseRecordPath = "service/ttst/accountController/deletePurchaseRecord";
	// 充值记录
	private final static String rechargeRecordListPath = "service/ttst/accountController/getRechargeRecordList";
	private final static String deleteRechargeRecordPath = "service/ttst/accountController/deleteRechargeRecord";
	
	
	private final static String buyProductByThirdPartyPath = "service/ttst/payController/buyProductByThirdParty";
	private final static String saveHistoryPath = "service/ttst/historyController/saveHistory";
	private final static String userInfoAppPath = "service/wmsfd/appDays/getUserinfoApp";
	/**
	 * Holds the same path as rechargeOrderPath; both createRechargeOrderRequest and
	 * createWxCoinOrderRequest post their orders to it.
	 */
	private final static String rechargePath = "service/ttst/payController/recharge";
	/**
	 * Holds the same path as resetPasswordPath; createResetPasswordRequest uses this one.
	 */
	private final static String resetPwdAppPath = "service/wmsfd/appDays/resetPwdApp";
	private final static String bindContentAppPath = "service/wmsfd/appDays/bindContentApp";
	//获取免费次数
	private final static String freeTimesPath = "service/ttst/promotionController/getFreeTimes";
	
	private final static String collectionBySubjectPath = "service/ttst/collectionController/getCollectionBySubject";
	private final static String collectionSubjectPath = "service/ttst/collectionController/getCollectionSubject";
	
	/**
	 * Ten items per page, the same number that buildScanParams writes as a literal for scan result
	 * pages.
	 */
	public static final int shortPageSize = 10;
	/**
	 * Sent as the page size by the purchase and recharge record list requests, so page numbers
	 * from those callers are counted in pages of 20.
	 */
	public final static int pageSize = 20;


	
	/**
	 * The password never goes out as typed: buildLoginParams first encodes it and then encrypts
	 * it. The task carries the login name and that result as a POST body.
	 */
	public static HttpRequestTask createLoginRequest(Context context,String name,String pwd,BaseRequestCallBack callBack){
		LogUtils.d("loginRequest:name="+name);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", loginPath);
		LogUtils.d("loginRequest url="+uri);
		CommonParams params=buildLoginParams(context, name, pwd);
		LogUtils.d("MyRequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST,uri, params, callBack);
		return httpRequestTask;
	}
	
	/**
	 * Sends the same encoded-and-encrypted password form as login, and buildCheckUserParams adds a
	 * fixed sign value of "10".
	 */
	public static HttpRequestTask createCheckUserRequest(Context context,String name,String pwd,BaseRequestCallBack callBack){
		LogUtils.d("checkUserRequest:name="+name);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", registerCheckPath);
		LogUtils.d("checkUserRequest url="+uri);
		CommonParams params = buildCheckUserParams(context, name, pwd);
		LogUtils.d("MyRequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST,uri, params, callBack);
		return httpRequestTask;
		
	}
	
	public static HttpRequestTask createRegistCodeRequest(Context context,String name,BaseRequestCallBack callBack,String sign){
		LogUtils.d("getRegistCodeRequest:name="+name);
		// The URL already has a query after "?content=", so buildCommonQuery is called with false
		// and its fields are joined with '&'. For example, name "138" and sign "1" give
		// ".../getPasscode?content=138&sign=1&versionCode=...". The name and sign are not
		// URL-encoded here.
		String uri=DeviceInfoUtils.concat("http://www.service.example/", passcodePath, "?content=", name,
				"&sign="+sign, buildCommonQuery(context, false));
		LogUtils.d("getRegistCodeRequest url="+uri);
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.GET, uri, callBack);
		return httpRequestTask;
	}
	
	/**
	 * Registration sends the user name, the verification code and the encoded-then-encrypted
	 * password in one POST body built by buildRegistParams.
	 */
	public static HttpRequestTask createRegistRequest(Context context,String name,String pwd,String code,BaseRequestCallBack callBack){
		LogUtils.d("registRequest:name="+name+";code="+code);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", registerPath);
		LogUtils.d("loginRequest url="+uri);
		CommonParams params=buildRegistParams(context, name, pwd, code);
		LogUtils.d("MyRequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST,uri, params, callBack);
		return httpRequestTask;
	}

	/**
	 * Only the page number comes from the caller; buildScanParams fixes the page size at 10.
	 */
	public static HttpRequestTask createScanIssueRequest(Context context,String code,int pageNo, BaseRequestCallBack callBack){
		LogUtils.d("getScanIssueResult:code="+code);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", scanResultPath);
		LogUtils.d("getScanIssueResult url="+uri);
		CommonParams params=buildScanParams(context, code, pageNo);
		LogUtils.d("MyRequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 获取我的钱包
	public static HttpRequestTask createMyMoneyRequest(Context context,BaseRequestCallBack callBack){
		// The account is chosen by the logged-in user's mid, read from UserManager and sent as a
		// string, so a user must be loaded before this is called.
		LogUtils.d("getMyMonyRequest");
		String uri=DeviceInfoUtils.concat("http://www.service.example/", accountPath);
		CommonParams params=new CommonParams(context);
		params.addParam("mid", ""+UserManager.getInstance(context).getUser().getMid());
		LogUtils.d("MyRequestParams:"+params.toString());
		LogUtils.d("getMyMonyRequest url="+uri);
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	public static HttpRequestTask createScanResultRequest(Context context,String relationShipId,BaseRequestCallBack callBack){
        // The relationship id is passed through as a string, and buildVideoCollectParams adds the
        // current user's mid beside it.
        String uri = DeviceInfoUtils.concat("http://www.service.example/", responseVoPath);
		CommonParams params=buildVideoCollectParams(context, relationShipId);
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	/**
	 * 提交反馈
	 */
	public static HttpRequestTask createFeedbackRequest(Context context,String session,String phone,BaseRequestCallBack callBack){
        // The session text and the phone number go out unchanged as two POST fields.
        String uri = DeviceInfoUtils.concat("http://www.service.example/", addFeedbackPath);
		CommonParams params=buildFeedbackParams(context, session, phone);
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	
	/**
	 * Unlike the other methods, this one sends the POST at once through the shared httpUtils and
	 * reports back through a plain xUtils RequestCallBack. It returns nothing, so the caller gets
	 * no task to run or cancel.
	 */
	public static void saveHistory(Context context,int mid,int videoId,int relationshipId,RequestCallBack callBack){
		LogUtils.e("saveHistory:videoId="+videoId+";relationshipId="+relationshipId);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", saveHistoryPath);
		LogUtils.e("saveHistory url="+uri);
		CommonParams params=buildVideoHistoryParams(context, mid, videoId, relationshipId);
		LogUtils.e("MyRequestParams:"+params.toString());
		httpUtils.send(HttpMethod.POST, uri,params.getRequestParams(),callBack);
	}
	
	// 购买记录
	public static HttpRequestTask createBuyRecordRequest(Context context,int pageNo,BaseRequestCallBack callBack){
		LogUtils.d("getBuyRecordRequest");
		// Pages are requested with the class-wide pageSize of 20, so pageNo selects which block of
		// 20 records comes back.
		CommonParams params = new CommonParams(context);
		params.addParam("pageNo",""+pageNo);
		params.addParam("pageSize",""+pageSize);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", purchaseRecordListPath);
		LogUtils.d("getBuyRecordRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	//购买记录删除
	public static HttpRequestTask createDeletePurchaseRecordRequest(Context context,String pkIdArr,BaseRequestCallBack callBack){
		LogUtils.d("getBuyRecordRequest");
		CommonParams params = new CommonParams(context);
		// pkIdArr is sent exactly as given; the caller must already have put the record ids into
		// the form the server expects.
		params.addParam("pkIdArr",pkIdArr);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", deletePurchaseRecordPath);
		LogUtils.d("getBuyRecordRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 充值记录
	public static HttpRequestTask createRechargeRecordRequest(Context context,int pageNo,BaseRequestCallBack callBack){
		CommonParams params = new CommonParams(context);
		params.addParam("pageNo",""+pageNo);
		params.addParam("pageSize",""+pageSize);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", rechargeRecordListPath);
		LogUtils.d("getBuyRecordRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 充值记录删除
	public static HttpRequestTask createDeleteRechargeRecordRequest(Context context,String pkIdArr,BaseRequestCallBack callBack){
		CommonParams params = new CommonParams(context);
		// The ids for deletion are passed through as one string, the same way the purchase-record
		// deletion sends them.
		params.addParam("pkIdArr",pkIdArr);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", deleteRechargeRecordPath);
		LogUtils.d("getBuyRecordRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 获取单价
	public static HttpRequestTask createPayPriceRequest(Context context,BaseRequestCallBack callBack){
		LogUtils.d("getPayPriceInfo");
		// No body parameters are built; the task is made with the constructor that takes no
		// CommonParams.
		String uri=DeviceInfoUtils.concat("http://www.service.example/", rmbRatioPath);
		LogUtils.d("getPayPriceInfo url="+uri);
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, callBack);
		return httpRequestTask;
	}
	
	
	// 直接购买
	public static HttpRequestTask createBuyProductRequest(Context context,int productId,int productType,BaseRequestCallBack callBack){
		LogUtils.d("buyWithXYRequest");
		CommonParams params = new CommonParams(context);
		params.addParam("productId",""+productId);
		params.addParam("productType",""+productType);
		// originType and outTradeNo are fixed values in this request, while the product id and
		// type come from the caller.
		params.addParam("originType", "21");
		params.addParam("outTradeNo", "-1");
		String uri=DeviceInfoUtils.concat("http://www.service.example/", buyProductPath);
		LogUtils.d("buyWithXYRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 获取视频资源信息
	public static HttpRequestTask createVideoInfoRequest(
			Context context,int relationshipId,BaseRequestCallBack callBack){
		LogUtils.d("getVideoInfoRequest");
		CommonParams params = new CommonParams(context);
		// The int id is turned into its decimal string form before it is added, as with every
		// numeric parameter in this class.
		params.addParam("relationshipId",""+relationshipId);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", videoByRelationshipPath);
		LogUtils.d("getVideoInfoRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 获取章节资源信息
	public static HttpRequestTask createChapterInfoRequest(
			Context context,int chapterId,BaseRequestCallBack callBack){
		LogUtils.d("getVideoInfoRequest");
		CommonParams params = new CommonParams(context);
		params.addParam("chapterId",""+chapterId);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", chapterVoPath);
		LogUtils.d("getVideoInfoRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 获取书籍资源信息
	public static HttpRequestTask createBookInfoRequest(
			Context context,int bookId,BaseRequestCallBack callBack){
		LogUtils.d("getBookInfoRequest");
		CommonParams params = new CommonParams(context);
		params.addParam("bookId", "" + bookId);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", bookVoPath);
		LogUtils.d("getBookInfoRequest url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	
	// 下充值订单
	public static HttpRequestTask createRechargeOrderRequest(
			Context context,int payType,int num,BaseRequestCallBack callBack){
		LogUtils.d("getPayOrderInfo");
		CommonParams params = new CommonParams(context);
		// The pay type and amount come from the caller, and the same fixed originType and
		// outTradeNo as the direct purchase request are added.
		params.addParam("payType", "" + payType);
		params.addParam("num", "" + num);
		params.addParam("originType", "21");
		params.addParam("outTradeNo", "-1");
		String uri=DeviceInfoUtils.concat("http://www.service.example/", rechargePath);
		LogUtils.d("getPayPriceInfo url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	
	// 直接用第三方代码购买商品
	public static HttpRequestTask createProductOrderRequest(
			Context context,int paymentId,int productId,int productType,BaseRequestCallBack callBack){
		// Sends to the third-party purchase path with a fixed outTradeNo of "-1".
		// createProductOrderWithTradeNoRequest is the variant that sends a caller-supplied trade
		// number.
		LogUtils.d("getPayProductOrderInfo");
		CommonParams params = new CommonParams(context);
		params.addParam("paymentId",""+paymentId);
		params.addParam("productId",""+productId);
		params.addParam("productType",""+productType);
		params.addParam("originType", "21");
		params.addParam("outTradeNo", "-1");
		String uri=DeviceInfoUtils.concat("http://www.service.example/", buyProductByThirdPartyPath);
		LogUtils.d("getPayProductOrderInfo url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	// 直接用第三方代码购买商品
	public static HttpRequestTask createProductOrderWithTradeNoRequest(
			Context context,int paymentId,int productId,int productType,String outTradeNo,BaseRequestCallBack callBack){
		LogUtils.d("getPayProductOrderInfo");
		CommonParams params = new CommonParams(context);
		params.addParam("paymentId",""+paymentId);
		params.addParam("productId",""+productId);
		params.addParam("productType",""+productType);
		params.addParam("originType", "21");
		// The only difference from createProductOrderRequest: the trade number is taken from the
		// caller rather than fixed.
		params.addParam("outTradeNo", outTradeNo);
		String uri=DeviceInfoUtils.concat("http://www.service.example/", buyProductByThirdPartyPath);
		LogUtils.d("getPayProductOrderInfo url="+uri);
		LogUtils.d("RequestParams:"+params.toString());
		HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	
	/**
	 * The pageSize parameter hides the class constant of the same name, so the caller's own value
	 * is what goes into the body.
	 */
	public static HttpRequestTask createCollectionBySubjectRequest(Context context,int pageNo,int pageSize,String subject, BaseRequestCallBack callBack){
		CommonParams params = buildCollectionSubjectParams(context, pageNo, pageSize, subject);
        String uri = DeviceInfoUtils.concat("http://www.service.example/", collectionBySubjectPath);
		HttpRequestTask httpRequestTask = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	public static HttpRequestTask createCollectionSubjectRequest(Context context, BaseRequestCallBack callBack){
		// The body holds only what the CommonParams constructor itself adds; no request-specific
		// fields are set.
		CommonParams params = new CommonParams(context);
        String uri = DeviceInfoUtils.concat("http://www.service.example/", collectionSubjectPath);
		HttpRequestTask httpRequestTask = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
		return httpRequestTask;
	}
	
	
	/**
	 * @param name
	 *            用户名（手机号）
	 * @param pwd
	 *            密码
	 */
	private static CommonParams buildLoginParams(Context context ,String name, String pwd) {
		// If encoding or encryption throws, the exception is only printed and the params come back
		// without a password field. The request is still built and sent with just loginName.
		CommonParams params = new CommonParams(context);
		params.addParam("loginName",name);
		try {
			params.addParam("password",CipherUtils.encrypt(CipherUtils.encode(pwd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * @param bindContent 绑定内容
	 * @param passCode 验证码
	 */
	private static CommonParams buildBindParams(Context context ,String bindContent,String passCode) {
		// Builds the body for createBindContentRequest: the content to bind and its verification
		// code, both sent unchanged.
		CommonParams params = new CommonParams(context);
		params.addParam("bindContent", bindContent);
		params.addParam("passCode", passCode);
		return params;
	}
	

	private static CommonParams buildCollectionSubjectParams(Context context,int pageNo,int pageSize,String subject) {
		// The subject string and both paging values go out as separate form fields.
		CommonParams params = new CommonParams(context);
		params.addParam("subject", subject);
		params.addParam("pageNo", ""+pageNo);
		params.addParam("pageSize", ""+pageSize);
		return params;
	}
	

	
	
	/**
	 * @param pwd  密码
	 * @param code 验证码
	 */
	private static  CommonParams buildRegistParams(Context context,String userName,String pwd,String code){
		// A fixed mtype field is set beside the name and code. As in login, an encryption failure
		// drops the password field and leaves the rest in place.
		CommonParams params = new CommonParams(context);
		params.addParam("userName",userName);
		params.addParam("passCode", code);
		params.addParam("mtype ", "1");
		try {
			params.addParam("passWord", CipherUtils.encrypt(CipherUtils.encode(pwd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return params;
	}
	
	private static CommonParams buildCheckUserParams(Context context ,String userName,String pwd){
		// The password is added before the fixed sign, and if encryption fails only the password
		// field is missing from the body.
		CommonParams params = new CommonParams(context);
		params.addParam("userName",userName);
		try {
			params.addParam("passWord",CipherUtils.encrypt(CipherUtils.encode(pwd)));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addParam("sign", "10");
		return params;
	}

	private static CommonParams buildUpdatePwdParams(Context context,String pwd,String oldPwd){
		// Unlike login and registration, both passwords are encrypted without the encode step
		// first. The mid, app version code and a fixed source value are added around them.
		CommonParams params = new CommonParams(context);
		params.addParam("mid", ""+UserManager.getInstance(context).getUser().getMid());
		try {
			params.addParam("passWord",CipherUtils.encrypt(pwd));
			params.addParam("oldPwd", CipherUtils.encrypt(oldPwd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		params.addParam("version", ""+AppUtils.getVersionCode(context));
		params.addParam("source", "11");
		return params;
	}
	
	
	private static  CommonParams buildScanParams(Context context,String code,int pageNo){
		// The page size is the literal 10, so the scan request ignores both class page-size
		// constants.
		CommonParams params = new CommonParams(context);
		params.addParam("code",code);
		params.addParam("pageNo",""+pageNo);
		params.addParam("pageSize", ""+10);
		return params;
	}
	
	// 视频点赞
		public static HttpRequestTask createVideoPraiseRequest(Context context,int videoId,BaseRequestCallBack callBack){
			// Posts the video id built by buildVideoPraiseParams to the praise path and logs the
			// URL and params along the way.
			LogUtils.d("videoDianZan:videoId="+videoId);
			String uri=DeviceInfoUtils.concat("http://www.service.example/", praisePath);
			LogUtils.d("videoDianZan url="+uri);
			CommonParams params=buildVideoPraiseParams(context, videoId);
			LogUtils.d("MyRequestParams:"+params.toString());
			HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return httpRequestTask;
		}
		
		public static HttpRequestTask createCollectRequest(Context context,List<Integer> relationshipIds,BaseRequestCallBack callBack){
			// Joins the ids with commas and no trailing comma: [3, 7, 9] becomes "3,7,9", [7]
			// becomes "7", and an empty list gives an empty string.
			StringBuffer stringBuffer = new StringBuffer();
			for(int i =0;i<relationshipIds.size();i++){
				if(i!=relationshipIds.size()-1){
					stringBuffer.append(relationshipIds.get(i)+",");
				}else{
					stringBuffer.append(relationshipIds.get(i));
				}
			}
			String uri=DeviceInfoUtils.concat("http://www.service.example/", saveCollectionPath);
			LogUtils.d("videoCollect url="+uri);
			CommonParams params = new CommonParams(context);
			params.addParam("relationshipIds", stringBuffer.toString());
			LogUtils.d("MyRequestParams:"+params.toString());
			HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return httpRequestTask;
		}
		
		public static HttpRequestTask createCancelCollectRequest(Context context,List<Integer> relationshipIds,BaseRequestCallBack callBack){
			// Same comma join as createCollectRequest, sent to the cancel path, so the two
			// requests take the same id format.
			StringBuffer stringBuffer = new StringBuffer();
			for(int i =0;i<relationshipIds.size();i++){
				if(i!=relationshipIds.size()-1){
					stringBuffer.append(relationshipIds.get(i)+",");
				}else{
					stringBuffer.append(relationshipIds.get(i));
				}
			}
			CommonParams params = new CommonParams(context);
			params.addParam("relationshipIds", stringBuffer.toString());
			String uri=DeviceInfoUtils.concat("http://www.service.example/", cancelCollectionPath);
			LogUtils.d("videoCancelCollect url="+uri);
			HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST,uri,params, callBack);
			return httpRequestTask;
		}
		
		
		/**
		 * Same request as createVideoPraiseRequest, built without any log output.
		 */
		public static HttpRequestTask createVideoPraiseQuietRequest(Context context,int videoId,BaseRequestCallBack callBack){
			String uri=DeviceInfoUtils.concat("http://www.service.example/", praisePath);
			CommonParams params=buildVideoPraiseParams(context, videoId);
			HttpRequestTask httpRequestTask=new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return httpRequestTask;
		}
		
		public static HttpRequestTask createUpdateUserInfoRequest(Context context,User user,BaseRequestCallBack callBack){
			LogUtils.d("upDataUserInfo:upDataUserInfo="+user);
			// A field holding the literal text "null" is sent as an empty value, so the server
			// gets "birthday=" rather than the word null.
			String birthday = ("null".equals(user.getBrithDay()))?"":user.getBrithDay();
			String name = ("null".equals(user.getName()))?"":user.getName();
			String school = ("null".equals(user.getSchool()))?"":user.getSchool();
			// The user fields become a GET query that starts at "?userId=", so the common query is
			// appended with '&'. Only name, school and birthday pass through Uri.encode; "Li Na"
			// becomes "Li%20Na". Sex, grade and schoolId are written as they are.
			String uri = DeviceInfoUtils.concat("http://www.service.example/", modifyUserInfoPath,
					"?userId=" + user.getMid(),
					"&relName=", Uri.encode(name),
					"&sex=" + user.getSex(),
					"&grade=" + user.getGradeId() + "&school=", Uri.encode(school) + "&birthday=",
					Uri.encode(birthday),
					"&schoolId=", "" + user.getSchoolId(),
					buildCommonQuery(context, false));
			LogUtils.d("upDataUserInfo url="+uri);
			HttpRequestTask task = new HttpRequestTask(HttpMethod.GET, uri, callBack);
			return task;
		}
		
		public static HttpRequestTask createUploadPicRequest(Context context,int userId,File file,BaseRequestCallBack callBack){
			String uri = DeviceInfoUtils.concat("http://www.service.example/", updatePicPath);
			LogUtils.d("upLoadUserLog url="+uri);
			// The body combines the user id, a fixed stage value and the picture file as a file
			// part, so the task goes out as a POST with the file attached.
			CommonParams params = new CommonParams(context);
			params.addParam("userId ",""+userId);
			params.addParam("stage", "1");
			params.addFileParam("himg ", file);
			LogUtils.d("params ="+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return task;
		}
		
		private static CommonParams buildVideoHistoryParams(Context context,int mid,int videoId,int relationshipId){
			// Only the video id and relationship id go into the body.
			CommonParams params=new CommonParams(context);
			params.addParam("videoId",""+videoId);
			params.addParam("relationshipId", ""+relationshipId);
			return params;
		}
		
		/**
		 * 更改密码
		 */
		public static CommonParams buildChangePwdParams(Context context,String oldNum,String newNum){
			// Public so that createResetPasswordRequest can use it. Both passwords are encrypted
			// without the encode step, and if encryption throws, the body has neither password
			// field.
			CommonParams params=new CommonParams(context);
			try {
				params.addParam("passWord", CipherUtils.encrypt(newNum));
				params.addParam("oldPwd", CipherUtils.encrypt(oldNum));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return params;
		}

	private static CommonParams buildVideoPraiseParams(Context context, int videoId){
		// The video id is the only field added beyond what the CommonParams constructor supplies.
		CommonParams params=new CommonParams(context);
		params.addParam("videoId", "" + videoId);
		return params;
	}
	
	private static CommonParams buildVideoCollectParams(Context context, String relationShipId){
		// The mid is read from UserManager when the params are built, so it reflects the user
		// logged in at that moment.
		CommonParams params=new CommonParams(context);
		params.addParam("relationshipId", relationShipId);
		params.addParam("mid", ""+UserManager.getInstance(context).getUser().getMid());
		return params;
	}

	/**
	 * 提交反馈
	 */
	private static CommonParams buildFeedbackParams(Context context,String session,String phone){
		// Both values are added unchanged; no encoding or checks happen before the POST.
		CommonParams params=new CommonParams(context);
		params.addParam("session", session);
		params.addParam("phone", phone);
		return params;
	}
		
		/**
		 * 获取忘记密码的验证码
		 */
		public static HttpRequestTask createVerifyCodeRequest(Context context,String phoneNum,BaseRequestCallBack callBack){
			String uri = DeviceInfoUtils.concat("http://www.service.example/", verifyCodePath);
			LogUtils.d("getUpdatePasswordVerifyNum url="+uri);
			CommonParams params = new CommonParams(context);
			// The shared device fields from DeviceIdUtils are written straight into the underlying
			// RequestParams before the phone number is added.
			DeviceIdUtils.addCommonBodyParams(params.getRequestParams(), context);
			params.addParam("phone", phoneNum);
			LogUtils.d("MyRequestParams:"+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return task;
		}
		
		/**
		 * 校验验证码
		 */
		public static HttpRequestTask createCommitVerifyRequest(Context context,String phoneNum,String verifyCode,BaseRequestCallBack callBack){
			String uri = DeviceInfoUtils.concat("http://www.service.example/", validationCodePath);
			LogUtils.d("comitVerifyCode url="+uri);
			// The phone and the code the user typed are posted together, so the server can check
			// the code sent by createVerifyCodeRequest.
			CommonParams params = new CommonParams(context);
			params.addParam("phone", phoneNum);
			params.addParam("code", verifyCode);
			LogUtils.d("MyRequestParams:"+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return task;
		}
		/**
		 * 提交重置密码
		 */
		public static HttpRequestTask createUpdatePasswordRequest(Context context,String phoneNum,String newPwd,BaseRequestCallBack callBack){
			// The new password gets the same encode-then-encrypt step as login and registration.
			// If that step throws, the body holds only the phone number.
			CommonParams params = new CommonParams(context);
			params.addParam("phone", phoneNum);
			try {
				params.addParam("newPassword", CipherUtils.encrypt(CipherUtils.encode(newPwd)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			String uri = DeviceInfoUtils.concat("http://www.service.example/", updatePasswordPath);
			LogUtils.d("comitVerifyCode url="+uri);
			LogUtils.d("MyRequestParams:"+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return task;
		}
	
		/**
		 * 获取推送用户个人信息
		 */
		public static HttpRequestTask createUserInfoRequest(Context context,BaseRequestCallBack callBack){
			// There is no other query in this URL, so buildCommonQuery starts its fields with '?'
			// and the whole request is a GET with no body.
			String uri = DeviceInfoUtils.concat("http://www.service.example/", userInfoAppPath, buildCommonQuery(context,true));
			LogUtils.d("pushUserInfo url === "+uri);
			HttpRequestTask task = new HttpRequestTask(HttpMethod.GET, uri, callBack);
			return task;
		}
		
		/**
		 * 获取微信订单号
		 * @param num 充值数量
		 * @param outTradeNo 流水号
		 */
		public static HttpRequestTask createWxCoinOrderRequest(Context context ,int num ,String outTradeNo ,BaseRequestCallBack callBack){
			// Posts to the recharge path with a fixed payType, the amount, the caller's trade
			// number and the fixed originType.
			String uri = DeviceInfoUtils.concat("http://www.service.example/", rechargePath);
			CommonParams params = new CommonParams(context);
			params.addParam("payType", "5");
			params.addParam("num", ""+num);
			params.addParam("payType", "5");
			params.addParam("outTradeNo", outTradeNo);
			params.addParam("originType", "21");
			LogUtils.d("getWXCoinOrderInfo url="+uri);
			LogUtils.d("MyRequestParams:"+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri, params, callBack);
			return task;
		}
		
		/**
		 * @param beginQuotationMark  true为以？开始,false以&开始
		 */
		public static String buildCommonQuery(Context context,boolean beginQuotationMark){
			// The first separator depends on the flag: true gives "?versionCode=..." for a URL
			// without a query, and false gives "&versionCode=..." to extend an existing one. The
			// fields after it always follow this fixed order.
			StringBuffer sb = new StringBuffer();
			sb.append(beginQuotationMark?"?":"&");
			sb.append("versionCode=")
			  .append(AppUtils.getVersionCode(context))
			  .append("&deviceId=")
			  .append(DeviceInfoUtils.getDeviceId3(context))
			  .append("&mid=").append(UserManager.getInstance(context).getUser().getMid())
			  .append("&Channel=").append(AnalyticsConfig.getChannel(context))
			  .append("&source=").append("20")
			  .append("&sysVersion=").append(Build.VERSION.RELEASE)
			  .append("&sourceApp=").append("6");
			// The token field is added only when the current user's authorkey is non-empty, so
			// logged-out requests carry no token parameter.
			if(!TextUtils.isEmpty(UserManager.getInstance(context).getUser().getAuthorkey())){
				sb.append("&token=").append(UserManager.getInstance(context).getUser().getAuthorkey());
			}
			// getDeviceIdStub is called twice, once to test and once to append, and the field is
			// skipped when it returns an empty value.
			if(!TextUtils.isEmpty(DeviceInfoUtils.getDeviceIdStub(context))){
				sb.append("&umdeviceId=");
				sb.append(DeviceInfoUtils.getDeviceIdStub(context));
			}
			return sb.toString();
		}

		public static HttpRequestTask createGetRequest(String action,Context context,BaseRequestCallBack callBack) {
			new CommonParams(context);
			// The action string is used as the complete URL, with no base address and no common
			// query added.
			HttpRequestTask task = new HttpRequestTask(HttpMethod.GET, action, callBack);
			return task;
		}

		public static HttpRequestTask createResetPasswordRequest(BaseRequestCallBack callBack,Context context,String oldNum,String newNum) {
			// The base and path are joined with + before concat is called, and
			// buildChangePwdParams supplies the encrypted old and new passwords.
			String uri = DeviceInfoUtils.concat("http://www.service.example/" + resetPwdAppPath);
			CommonParams params = buildChangePwdParams(context, oldNum, newNum);
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri, params,callBack);
			return task;
		}
		
		public static HttpRequestTask createBindContentRequest(BaseRequestCallBack callBack,Context context,String bindContent,String passCode) {
			// The bind content and verification code go into the body through buildBindParams, and
			// the URL string is passed to the task.
			String uri = DeviceInfoUtils.concat("http://www.service.example/" + bindContentAppPath);
			CommonParams params = buildBindParams(context,bindContent,passCode);
			LogUtils.d("url bindPhone == "+uri);
			LogUtils.d("url bindPhone == params"+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri.toString(), params,callBack);
			return task;
		}
		
		public static HttpRequestTask createFreeTimesRequest(Context context,BaseRequestCallBack callBack) {
			// The body holds only the fields from the CommonParams constructor; the request itself
			// asks the promotion service for free-use counts.
			String uri = DeviceInfoUtils.concat("http://www.service.example/" + freeTimesPath);
			CommonParams params = new CommonParams(context);
			LogUtils.d("url getFreeNum == "+uri);
			LogUtils.d("url getFreeNum == params"+params.toString());
			HttpRequestTask task = new HttpRequestTask(HttpMethod.POST, uri.toString(), params,callBack);
			return task;
		}
	
}
