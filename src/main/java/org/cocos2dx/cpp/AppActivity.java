/*
 * Bridges native game code to two payment paths and a few device queries for the cocos2d-x
 * activity. At startup onCreate stores the instance in the static mContext and picks curPaySdk
 * from the SIM subscriber ID: 0 routes purchases to the Purchase SDK, anything else to PayTask.
 * The public initJni and ImJni methods only post numbered Messages to myHandler, whose switch does
 * the real work: initialising an SDK, or ordering an item through purchase.order or PayWithAlipay.
 * A PayTask result returns as message 100, and on status 9000 alipayIsDone maps the order's body
 * code to a nativePaySuccess call. Messages 1 and 2 must be handled before any pay message, or
 * purchase is null and orders carry the default key values.
 */
package org.cocos2dx.cpp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import mm.purchasesdk.Purchase;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity{	
	/**
	 * Static handle that the static JNI entry points use to reach this activity; it stays null
	 * until onCreate has run, so any ImJni call made earlier fails on a null dereference.
	 */
	public static AppActivity mContext =null;	
	
	/**
	 * Returns the stored activity as a plain Object, so the result is null before onCreate.
	 */
	public static Object getInstance()
	{
		return mContext;
	}
	
	/**
	 * Order keys used by getOrderInfo and sign; they keep these defaults until a message 2 reaches
	 * initAlipay.
	 */
	public String PARTNER = 	"0";
	public String SELLER = 		"0";
	public String RSA_PRIVATE =	"0";
	public String RSA_PUBLIC =	"0";

    /**
     * Static and null until initMMPaySdk runs; the handler's pay cases call purchase.order
     * whenever curPaySdk is 0, so message 1 must come first.
     */
    public  static Purchase purchase;	
	/**
	 * 0 sends every handled purchase to purchase.order; any other value sends it to PayWithAlipay.
	 * onCreate sets it once from the IMSI.
	 */
	public int curPaySdk = 0;
	/**
	 * 1 while a PayTask call is in flight; it is reset only when the handler processes message
	 * 100, so a second PayWithAlipay before then is only logged.
	 */
	private int bAlipayIsLoading = 0;
	private IAPListener mIapListener;	

	/**
	 * Implemented on the native side; mmIapPaySuccess is its only caller here, and every
	 * alipayIsDone case passes an amount equal to 150 times realMoney (30 gives 4500, 21 gives
	 * 3150).
	 */
	private static native void nativePaySuccess(int realMoney, int amount, int goodsType);
	private static native void nativeMessageDialog(int dialogType);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 设置手机屏幕，常亮，休眠后不熄灭
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		// mContext is assigned only after the base activity setup, so JNI calls issued during
		// super.onCreate would still see it as null.
		super.onCreate(savedInstanceState);
		mContext=this;
		
		//自动更新
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		// Update checks run on any connection type, not only Wi-Fi.
		UmengUpdateAgent.update(this);	
		
		//检测是否使用支付宝
		TelephonyManager telephonyManager = (TelephonyManager) 
				getSystemService(Context.TELEPHONY_SERVICE);
		// Returns null when no subscriber ID is available, which the next branch treats as "use
		// PayTask".
		String IMSI = telephonyManager.getSubscriberId();
		
		if (IMSI == null)
		{
			curPaySdk = 1;
		}
		else
		{		
			// Only these three prefixes select the Purchase SDK; every other IMSI selects PayTask.
			if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007"))
			{
				// 是中国移动，使用mPay
				curPaySdk=0;
			}else{
				curPaySdk=1;
			}	
		}
	}
	
	public void mmIapPaySuccess(int realMoney, int amount, int goodsType) {
		nativePaySuccess(realMoney, amount, goodsType);
	}		
	
	/**
	 * Builds the listener chain once: the IAPHandler is given to IAPListener, and that same
	 * mIapListener is passed to init and to every later purchase.order call.
	 */
	public void initMMPaySdk(String str1,String str2) {	
		// 创建消息处理器对象，传入的是计费的Listener
		IAPHandler iapHandler = new IAPHandler(this);
		mIapListener = new IAPListener(this, iapHandler);
		purchase = Purchase.getInstance();
		// setAppInfo and init are wrapped separately so a failure in the first still lets init be
		// attempted; neither failure is reported beyond the stack trace.
		try {
			purchase.setAppInfo(str1,str2);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 初始化计费代码，传入的是AppActivity的上下文和mIapListener
		try {
			purchase.init(this, mIapListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 100 is the what value that the PayWithAlipay thread posts with the raw PayTask result
	 * string; 101 only shows msg.obj in a toast.
	 */
	static final private int ALISDK_PAY_FLAG = 100;
	static final private int ALISDK_CHECK_FLAG = 101;
	
	/**
	 * Order body codes: PayWithAlipay puts them into the order's body field, and alipayIsDone
	 * parses them back from the result and switches on them.
	 */
	static final private int ITEM_COINS1 = 6001;
	static final private int ITEM_COINS2 = 6002;
	static final private int ITEM_COINS3 = 6003;
	static final private int ITEM_COINS4 = 6004;
	static final private int ITEM_WEAPON5 = 6005;	
	static final private int ITEM_WEAPON6 = 6006;
	static final private int ITEM_WEAPON7 = 6007;
	static final private int ITEM_WEAPON8 = 6008;
	static final private int ITEM_WEAPON9 = 6009;	
	static final private int ITEM_WEAPON10 = 6010;
	static final private int ITEM_PET11 = 6011;
	static final private int ITEM_PET12 = 6012;
	static final private int ITEM_PET13 = 6013;
	static final private int ITEM_PET14 = 6014;
	static final private int ITEM_LIBAO15 = 6015;

	/**
	 * Runs on whichever thread native code calls from; the Purchase SDK setup itself happens later
	 * in handler case 1, on the handler's thread.
	 */
	public void initJniMMSdk(String str1,String str2) {	
	  Message mes = new Message(); 
	  mes.what= 1 ;

      Bundle bundle=new Bundle();
      bundle.putString("str1", str1);
      bundle.putString("str2", str2);
      mes.setData(bundle);
      
      // myHandler is created by the activity instance, so its no-argument Handler constructor
      // binds it to the main thread's Looper and handleMessage runs there.
      mContext .myHandler.sendMessage(mes);		
	}
	
	public void initJniAlipay(String str1,String str2,String str3,String str4) {	
		  Message mes = new Message(); 
		  mes.what= 2 ;

	      Bundle bundle=new Bundle();
	      bundle.putString("str1", str1);
	      bundle.putString("str2", str2);
	      bundle.putString("str3", str3);
	      bundle.putString("str4", str4);
	      mes.setData(bundle);
	      
	      mContext .myHandler.sendMessage(mes);			
	}	
	
	/**
	 * Called only from handler case 2, so the fields are written on the handler's thread, the same
	 * thread that reads them in PayWithAlipay.
	 */
	public void initAlipay(String str1,String str2,String str3,String str4) {	
		PARTNER = str1;
		SELLER =  str2;
		RSA_PRIVATE = str3;
		RSA_PUBLIC = str4;
	}	
			
	/**
	 * Posts message 11 without a Bundle; the handler's getData then yields an empty Bundle and the
	 * product string passed to purchase.order is null.
	 */
	public void ImJniPayCoins20000() {	
		  Message mes = new Message(); 
		  mes.what= 11 ;
		  mContext .myHandler.sendMessage(mes);
	}	
	
	/**
	 * Each of these ImJniPay methods differs only in the what value; str1 is forwarded to
	 * purchase.order and ignored on the PayTask path, whose subject, body code and price are fixed
	 * in the handler case.
	 */
	public void ImJniPayCoins5600(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 12 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayCoins13400(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 13 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);			  
		  mContext .myHandler.sendMessage(mes);			
	}

	public void ImJniPayCoins1800(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 14 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);			  
		  mContext .myHandler.sendMessage(mes);			
	}		
	
	public void ImJniPayCoins960(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 15 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);			  
		  mContext .myHandler.sendMessage(mes);			
	}				
	
	public void ImJniPayWeapon6(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 16 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayWeapon7(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 17 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);			  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayWeapon8(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 18 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayWeapon9(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 19 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayWeapon10(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 20 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayWeapon11(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 21 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}
	
	public void ImJniPayPet1(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 22 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}
		
	public void ImJniPayPet2(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 23 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayPet3(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 24 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	public void ImJniPayPet4(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 25 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	/**
	 * Uses what 27, which comes after the auto-coins method's 26 even though it appears before it
	 * here.
	 */
	public void ImJniPayLiBao(String str1) {	
		  Message mes = new Message(); 
		  mes.what= 27 ;
          Bundle bundle=new Bundle();
          bundle.putString("str1", str1);
          mes.setData(bundle);		  
		  mContext .myHandler.sendMessage(mes);			
	}	
	
	/**
	 * Like ImJniPayCoins20000, this and the four unlock methods send no Bundle, so their handler
	 * cases read a null str1.
	 */
	public void ImJniPayAutoCoins() {	
		  Message mes = new Message(); 
		  mes.what= 26 ;
		  mContext .myHandler.sendMessage(mes);
	}		
	
	public void ImJniPayUnlockmap2() {	
		  Message mes = new Message(); 
		  mes.what= 28 ;
		  mContext .myHandler.sendMessage(mes);
	}	
	
	public void ImJniPayUnlockmap3() {	
		  Message mes = new Message(); 
		  mes.what= 29 ;
		  mContext .myHandler.sendMessage(mes);
	}	
	
	public void ImJniPayUnlockmap4() {	
		  Message mes = new Message(); 
		  mes.what= 30 ;
		  mContext .myHandler.sendMessage(mes);
	}	
	
	public void ImJniPayUnlockmap5() {	
		  Message mes = new Message(); 
		  mes.what= 31 ;
		  mContext .myHandler.sendMessage(mes);
	}			


	/**
	 * Builds "partner=...&...&sign=\"...\"&sign_type=\"RSA\"", then hands it to a worker thread
	 * because PayTask.pay returns its result synchronously and would otherwise stall the handler's
	 * thread.
	 */
	public void PayWithAlipay(String strName,String strId,String strPrice){		
		if (bAlipayIsLoading == 0){
			bAlipayIsLoading = 1;
			// 订单
			String orderInfo = getOrderInfo(strName, strId,strPrice);
			// 对订单做RSA 签名
			String sign = sign(orderInfo);
			try {
				// URL-encoding keeps characters in the signature from breaking the &-separated
				// key="value" string; if UTF-8 were unsupported the raw signature would be used.
				sign = URLEncoder.encode(sign, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			// 完整的符合支付宝参数规范的订单信息
			final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + getSignType();

			// payInfo is final so this anonymous Runnable can capture it.
			Runnable payRunnable = new Runnable() {

				@Override
				public void run() {
					// 构造PayTask 对象
					PayTask aliPay = new PayTask(mContext);
					// 调用支付接口，获取支付结果
					String result = aliPay.pay(payInfo);

					Message msg = new Message();
					// 100 equals ALISDK_PAY_FLAG, so the result lands in that handler case, which
					// clears bAlipayIsLoading.
					msg.what = 100;
					msg.obj = result;
					myHandler.sendMessage(msg);
				}
			};

			// 在子线程中调用支付接口
			Thread payThread = new Thread(payRunnable);
			payThread.start();
		
		}
		else
		{
			Log.d("info", "pay is loading!");
		}
	}

	// 支付完毕-统一处理入口
	public void alipayIsDone(String resultString){
		
		int ItemType =0;
		// A missing body parameter, unparsable number or null resultString is swallowed here and
		// leaves ItemType 0, so nothing is credited.
		try {
			String[] resultParams = resultString.split("&");
			for (String resultParam : resultParams) {
				if (resultParam.startsWith("body")) {
					ItemType =Integer.parseInt(gatValue(resultParam, "body"));
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Codes 0 or not listed below (such as 6000 from case 11) fall through without a native
		// call.
		if(ItemType > 0)
		{
			switch(ItemType)
			{
				case ITEM_COINS1:
					mmIapPaySuccess(30, 4500, 1);
			        break;			
				
				case ITEM_COINS2:
					mmIapPaySuccess(20, 3000, 2);			        
			        break;
			        
				case ITEM_COINS3:
					mmIapPaySuccess(10, 1500, 3);
			        break;			
					
				case ITEM_COINS4:
					mmIapPaySuccess(4, 600, 4);
				    break;			        
				    
				case ITEM_WEAPON5:
					mmIapPaySuccess(2, 300, 5);
					break;						
					
				case ITEM_WEAPON6:
					mmIapPaySuccess(4, 600, 6);
				    break;					
					
				case ITEM_WEAPON7:
					mmIapPaySuccess(6, 900, 7);
				    break;			
					
				case ITEM_WEAPON8:
					mmIapPaySuccess(8, 1200, 8);
				    break;			
					
				case ITEM_WEAPON9:
					mmIapPaySuccess(10, 1500, 9);
				    break;			
					
				case ITEM_WEAPON10:
					mmIapPaySuccess(10, 1500, 10);
				    break;									
					
				case ITEM_PET11:
					mmIapPaySuccess(5, 750, 11);
				    break;					
					
				case ITEM_PET12:
					mmIapPaySuccess(30, 4500, 12);
				    break;		

				case ITEM_PET13:
					mmIapPaySuccess(30, 4500, 13);
					    break;
				case ITEM_PET14:
					mmIapPaySuccess(30, 4500, 14);
				    break;			
				case ITEM_LIBAO15:
					mmIapPaySuccess(21, 3150, 15);
				    break;
			}
		}	
	}
	

	
	// 获取SDK版本号
	public void getSDKVersion() {
		// Creates a PayTask only to read its version and shows it as a toast, so this must be
		// called on a thread that can show toasts.
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}
	/**
	 * 创建订单信息
	 * @param subject
	 *            标题
	 * @param body
	 *            内容
	 * @param price
	 *            价格
	 */
	public String getOrderInfo(String subject, String body, String price) {

		// 签约合作者身份ID
		String orderInfo = "partner=" + "\"" + PARTNER + "\"";

		// 签约卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + SELLER + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + getOutTradeNo() + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm" + "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=\"mobile.securitypay.pay\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=\"1\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=\"utf-8\"";

		// 设置未付款交易的超时时间，30分钟
		orderInfo += "&it_b_pay=\"30m\"";

		// 支付宝处理完请求后，当前页面跳转到商户指定页面的路径
		orderInfo += "&return_url=\"m.alipay.com\"";

		// This string is exactly what sign() signs, so PayWithAlipay must append nothing to it
		// before signing.
		return orderInfo;
	}
	
	/**
	 * Keeps the first 15 characters of a 10-digit month-day-hour-minute-second stamp followed by
	 * the decimal text of a random int, which can begin with a minus sign; substring throws if
	 * that text is shorter than five characters.
	 */
	public String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
		Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}
	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */

	public String sign(String content) {
		// Uses whatever RSA_PRIVATE holds at call time, which is the default until initAlipay has
		// run.
		return SignUtils.sign(content, RSA_PRIVATE);
	}
	/**
	 * get the sign type we use. 获取签名方式
	 * 
	 */

	public String getSignType() {
		// Appended after the sign parameter in PayWithAlipay; it is not part of the signed
		// content.
		return "sign_type=\"RSA\"";
	}
	
		
	public static Object ImJniGetUserId()
	{
		// All three identity getters return the package name, not a per-user value.
		return mContext.getPackageName();
	}
	public static Object ImJniGetNameId()
	{
		return mContext.getPackageName();
	}
	
	public static Object ImJniGetPackId()
	{
		return mContext.getPackageName();
	}	
	/**
	 * Returns the app's versionCode, or 0 if the package lookup fails.
	 */
	public static int ImJniGetUserLevel()
	{
		int versionCode=0;
		try {
			PackageInfo packInfo;
			packInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
	        versionCode = packInfo.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}
	
    /**
     * Package-private and static, it opens the feedback screen using the stored activity, so it
     * needs onCreate to have run.
     */
    static void ImJniFeedback()
    {
        FeedbackAgent agent = new FeedbackAgent(mContext);
       agent.startFeedbackActivity();
    }
    
	/**
	 * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a null
	 * info array or no connected entry all give false.
	 */
	public static boolean isOnline(Activity mActivity) {
		boolean r = false;
		ConnectivityManager conn = null;
		conn = (ConnectivityManager) mActivity.getApplicationContext().getSystemService(
				Context.CONNECTIVITY_SERVICE);
		if (null != conn) {
			NetworkInfo[] info = conn.getAllNetworkInfo();
			if (info == null) {
				r = false;
			} else {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						r = true;
						break;
					}
				}
			}
		}
		return r;
	}
	
	 private Handler myHandler = new Handler(){   
	        @Override
	        public void handleMessage(Message msg) {   
	           // Dispatches on what: 1 and 2 initialise the SDKs, 11 to 31 start purchases, 100
	           // and 101 handle PayTask replies; unknown values are ignored.
	           switch (msg.what) {   

	           case 1:  
                    Bundle bundle1 = msg.getData();
                    String str1 = bundle1.getString("str1");  
                    String str2 = bundle1.getString("str2");  
	        	    initMMPaySdk(str1,str2);	        	        	    
	        	    break;	         
	        	    
	           case 2:  
                    Bundle bundle2 = msg.getData();
                    String str2_1 = bundle2.getString("str1");  
                    String str2_2 = bundle2.getString("str2");  
	        	    String str2_3 = bundle2.getString("str3");  
                    String str2_4 = bundle2.getString("str4");  	        	    
	        	    initAlipay(str2_1,str2_2,str2_3,str2_4);	        	        	    
	        	    break;	 
	        	    
	           case 11:   
                    Bundle bundle11 = msg.getData();
                    String str11 = bundle11.getString("str1");  
	        	   // Pay cases share one shape: with curPaySdk 0 the caller's string goes to
	        	   // purchase.order; otherwise PayWithAlipay gets a fixed subject, body code and
	        	   // price, and the body code decides what alipayIsDone later credits.
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str11, mIapListener);
	        	   }else{
	        		   PayWithAlipay("捉鬼达人金币20000","6000","100");	 
	        	   }	        		   	        			   
			       break;	
			 
	           case 12:  
                    Bundle bundle12 = msg.getData();
                    String str12 = bundle12.getString("str1");  
                    
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str12, mIapListener);
	        	   }else{
	        		   PayWithAlipay("捉鬼达人金币5600","6001","30");	 
	        	   }	        		   	        			   
			        break;			      
			 
	           case 13:  
                    Bundle bundle13 = msg.getData();
                    String str13 = bundle13.getString("str1");  
   	        	   if(curPaySdk==0){
   	        		   purchase.order(mContext, str13, mIapListener);
   	        	   }else{
   	        		   PayWithAlipay("捉鬼达人金币3400","6002","20");	 
   	        	   }	        		   	        			   
   			        break;			      
   			 
	           case 14:   
                    Bundle bundle14 = msg.getData();
                    String str14 = bundle14.getString("str1");  
   	        	   if(curPaySdk==0){
   	        		   purchase.order(mContext, str14, mIapListener);
   	        	   }else{
   	        		   PayWithAlipay("捉鬼达人金币1800","6003","10");	 
   	        	   }	        		   	        			   
   			        break;			         
   			 
	           case 15:     
                    Bundle bundle15 = msg.getData();
                    String str15 = bundle15.getString("str1");  
   	        	   if(curPaySdk==0){
   	        		   purchase.order(mContext, str15, mIapListener);
   	        	   }else{
   	        		   PayWithAlipay("捉鬼达人金币960","6004","6");	 
   	        	   }	        		   	        			   
   			        break;		
	        	    
	           case 16:   
                    Bundle bundle16 = msg.getData();
                    String str16 = bundle16.getString("str1");  
   	        	   if(curPaySdk==0){
   	        		   purchase.order(mContext, str16, mIapListener);
   	        	   }else{
   	        		   PayWithAlipay("武器：回旋弓","6005","10");	 
   	        	   }	        		   	        			   
   			        break;				
	        	    
	           case 17:    
                    Bundle bundle17 = msg.getData();
                    String str17 = bundle17.getString("str1");  
   	        	   if(curPaySdk==0){
   	        		   purchase.order(mContext, str17, mIapListener);
   	        	   }else{
   	        		   PayWithAlipay("武器：能量弓","6006","12");	 
   	        	   }	        		   	        			   
   			        break;				
	        	    
	           case 18:    
                    Bundle bundle18 = msg.getData();
                    String str18 = bundle18.getString("str1");  
  	        	   if(curPaySdk==0){
  	        		   purchase.order(mContext, str18, mIapListener);
  	        	   }else{
  	        		   PayWithAlipay("武器：暗黑使者","6007","15");	 
  	        	   }	        		   	        			   
  			        break;					
	        	    
	           case 19:      
                    Bundle bundle19 = msg.getData();
                    String str19 = bundle19.getString("str1");  
 	        	   if(curPaySdk==0){
 	        		   purchase.order(mContext, str19, mIapListener);
 	        	   }else{
 	        		   PayWithAlipay("武器：风合弓","6008","16");	 
 	        	   }	        		   	        			   
 			        break;					
	        	    
	           case 20:  
                    Bundle bundle20 = msg.getData();
                    String str20 = bundle20.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str20, mIapListener);
	        	   }else{
	        		   PayWithAlipay("武器：白银之眼","6009","16");	 
	        	   }	        		   	        			   
			        break;					
	        	    
	           case 21:  
                    Bundle bundle21 = msg.getData();
                    String str21 = bundle21.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str21, mIapListener);
	        	   }else{
	        		   PayWithAlipay("武器：黄金使者","6010","20");	 
	        	   }	        		   	        			   
			        break;						
	        	    
	           case 22:  
                    Bundle bundle22 = msg.getData();
                    String str22 = bundle22.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str22, mIapListener);
	        	   }else{
	        		   PayWithAlipay("宠物：空气元素","6011","15");	 
	        	   }	        		   	        			   
			        break;	
			        
	           case 23:  
                    Bundle bundle23 = msg.getData();
                    String str23 = bundle23.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str23, mIapListener);
	        	   }else{
	        		   PayWithAlipay("宠物：冰元素","6012","18");	 
	        	   }	        		   	        			   
			        break;		
			        
	           case 24:  
                    Bundle bundle24 = msg.getData();
                    String str24 = bundle24.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str24, mIapListener);
	        	   }else{
	        		   PayWithAlipay("宠物：风元素","6013","20");	 
	        	   }	        		   	        			   
			        break;			
			        
	           case 25:   
                    Bundle bundle25 = msg.getData();
                    String str25 = bundle25.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str25, mIapListener);
	        	   }else{
	        		   PayWithAlipay("宠物：风精灵","6014","26");	 
	        	   }	        		   	        			   
			        break;				
			        
	           case 26:      
                    Bundle bundle26 = msg.getData();
                    String str26 = bundle26.getString("str1");  
	        	   if(curPaySdk==0){
	        		   purchase.order(mContext, str26, mIapListener);
	        	   }else{
	        		   PayWithAlipay("coins1800","6015","20");	 
	        	   }	        		   	        			   
			        break;	
			        
	           case 27:      
	                    Bundle bundle27 = msg.getData();
	                    String str27 = bundle27.getString("str1");  
	  	        	   if(curPaySdk==0){
	  	        		   purchase.order(mContext, str27, mIapListener);
	  	        	   }else{
	  	        		   // Body 6015 maps to ITEM_LIBAO15 in alipayIsDone, giving
	  	        		   // nativePaySuccess(21, 3150, 15) on success.
	  	        		   PayWithAlipay("捉鬼达人超值首充大礼包","6015","10");	 
	  	        	   }	        		   	        			   
	  			        break;	
	  			        
	           case 28:   
	                    Bundle bundle28 = msg.getData();
	                    String str28 = bundle28.getString("str1");  
		        	   if(curPaySdk==0){
		        		   purchase.order(mContext, str28, mIapListener);
		        	   }else{
		        		   // Cases 28 to 31 all send the same subject, body 6001 and price 100, so
		        		   // each success is credited as ITEM_COINS1 (30, 4500, 1).
		        		   PayWithAlipay("金币10000","6001","100");	 
		        	   }	        		   	        			   
		        	  break;	
		        	  
	           case 29:    
	                    Bundle bundle29 = msg.getData();
	                    String str29 = bundle29.getString("str1");  
			        	   if(curPaySdk==0){
			        		   purchase.order(mContext, str29, mIapListener);
			        	   }else{
			        		   PayWithAlipay("金币10000","6001","100");	 
			        	   }
					       break;
					       
	           case 30:      
	                    Bundle bundle30 = msg.getData();
	                    String str30 = bundle30.getString("str1");  
				        	   if(curPaySdk==0){
				        		   purchase.order(mContext, str30, mIapListener);
				        	   }else{
				        		   PayWithAlipay("金币10000","6001","100");	 
				        	   }
						       break;	   
						       
	           case 31:    
	                    Bundle bundle31 = msg.getData();
	                    String str31 = bundle31.getString("str1");  
				        	   if(curPaySdk==0){
				        		   purchase.order(mContext, str31, mIapListener);
				        	   }else{
				        		   PayWithAlipay("金币10000","6001","100");	 
				        	   }
						       break;			          
			 
	        	    case ALISDK_PAY_FLAG: {
	        			// Cleared before the status check so a failed or pending payment also lets
	        			// the next PayWithAlipay proceed.
	        			bAlipayIsLoading = 0;
	        			Result alipay_result = new Result((String) msg.obj);
	        			// 判断resultStatus 为“9000”则代表支付成功
	        			String resultStatus =alipay_result.resultStatus;	
	        			// Only status 9000 credits the item; 8000 and every other status show a
	        			// toast and credit nothing.
	        			if (TextUtils.equals(resultStatus, "9000")) {
	        			    Toast.makeText(mContext, "支付成功", Toast.LENGTH_SHORT).show();
	        				alipayIsDone(alipay_result.result);
	        			} else {
	        				// “8000”代表支付结果还在等待确认
	        				if (TextUtils.equals(resultStatus, "8000")) {
	        				    Toast.makeText(mContext, "支付结果确认中", Toast.LENGTH_SHORT).show();
	        				} else {
	        					// 其他值判断为支付失败
	        				    Toast.makeText(mContext, "支付失败", Toast.LENGTH_SHORT).show();
	        				}
	        			}
	        			break;
	        		}
	        		case ALISDK_CHECK_FLAG: {
	        			Toast.makeText(mContext, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
	        			break;
	        		}	        		
	        		default:
	        			break;
	        	}
	        	
	            // The base Handler implementation does nothing, so this call adds no behaviour.
	            super.handleMessage(msg);   
	        }   
	 };  
	 
		/**
		 * Takes the text between the first key=" and the last quote in content. Example: content
		 * body="6001" with key body gives prefix body=" of length 6 and returns 6001. A missing
		 * prefix gives indexOf -1, so extraction starts at prefix length minus one.
		 */
		private String gatValue(String content, String key) {
			String predix = key + "=\"";
			return content.substring(content.indexOf(predix) + predix.length(),
					content.lastIndexOf("\""));
		}	
		
		@Override
		protected void onResume() {
			super.onResume();
			// MobclickAgent.onResume and onPause are called in the matching lifecycle callbacks so
			// each foreground period of this activity is reported.
			MobclickAgent.onResume(this);
		}
		
		@Override
		protected void onPause() {
			super.onPause();
			MobclickAgent.onPause(this);
		}
}
