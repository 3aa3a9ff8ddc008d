/*
 * Bridges the slot framework's pay, login, ad and exit calls to the Mi game center and ad SDKs,
 * all run against the activity from SlotMgr.getInstance().getCtx(). Each SDK call is asynchronous:
 * its listener maps the SDK result code onto a SlotConst result and reports it through the
 * ISlotCallback passed in, or through getAdsCallback for ads. Login hands a successful session to
 * SlotMgr.checkLogin instead of finishing itself, and exit leaves the process only when the SDK
 * confirms. The point and logout methods do nothing, and prePayOtherParam returns null.
 */
package com.jalrimex.slot.sdks.mi;

import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.jalrimex.slot.common.base.SlotSdkBase;
import com.jalrimex.slot.common.constant.SlotConst;
import com.jalrimex.slot.common.entry.ServerPayInfo;
import com.jalrimex.slot.common.face.ISlotAds;
import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.face.ISlotLogin;
import com.jalrimex.slot.common.face.ISlotPay;
import com.jalrimex.slot.common.mgr.SlotMgr;
import com.jalrimex.slot.common.utils.SLog;
import com.xiaomi.ad.AdListener;
import com.xiaomi.ad.common.pojo.AdError;
import com.xiaomi.ad.common.pojo.AdEvent;
import com.xiaomi.ad.puppet.AdPuppetManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfoOnline;

import java.util.Map;

public class XiaomiProxy extends SlotSdkBase<XiaomiParam> implements ISlotPay, ISlotLogin, ISlotAds {

	@Override
	public Class<XiaomiParam> getParamClass() {
		return XiaomiParam.class;
	}

	@Override
	public void initBase() {
		
	}

	@Override
	public boolean supportLogout() {
		return false;
	}

	@Override
	public void pay(final ServerPayInfo serverPayInfo, final ISlotCallback callback) {
		String orderId = serverPayInfo.getSlotOrderNum();
        // The Mi amount is price times count divided by 100: a price of 600 with a count of 2
        // gives 1200 / 100 = 12.
        final MiBuyInfoOnline miBuyInfo = new MiBuyInfoOnline();
       
 
        //CP生成的订单号
        miBuyInfo.setCpOrderId(orderId);
        //厂商发行游戏时的User Info
        miBuyInfo.setCpUserInfo("");
        //充值金额，以小米币为单位计算
        miBuyInfo.setMiBi(serverPayInfo.getUserPayReq().getPrice() * serverPayInfo.getUserPayReq().getCount() / 100);
        // The bundle fills every role field with fixed values ("0", "vip0", "none"), so no player
        // data reaches the SDK from here.
        Bundle bundle = new Bundle();
        bundle.putString("balance", "0"); // 当前用户余额
        bundle.putString("vip", "vip0"); // 当前用户vip
        bundle.putString("lv", "0"); // 当前用户等级
        bundle.putString("partyName", "none"); // 当前用户所属帮派
        bundle.putString("roleName", "none"); // 当前用户游戏角色名
        bundle.putString("roleId", "none"); // 当前用户游戏角色ID
        bundle.putString("serverName", "none"); // 当前用户所在服
        
        MiCommplatform.getInstance().miUniPayOnline(SlotMgr.getInstance().getCtx(),miBuyInfo, bundle, new OnPayProcessListener() {

            @Override
            public void finishPayProcess(int code) {
                // Only code 0 counts as success and -18004 reports a cancel. Codes -18003 and
                // -18006, and any unknown code, all report PAY_FAIL, with -18006 carrying a
                // try-later message.
                switch (code) {
                    case 0:
                       callback.onCallback(SlotConst.PayRet.PAY_SUC, null, "支付成功");
                        break;
                    case -18004:
                    	callback.onCallback(SlotConst.PayRet.PAY_CANCEL, null, "取消支付");
                        break;
                    case -18003:
                    	callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "支付失败");
                        break;
                    case -18006:
                    	callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "支付正在进行中,请稍后再试");
                        break;
                    default:
                    	callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "支付失败");
                        break;
                }
            }
        });
	}

	@Override
	public Map<String, String> prePayOtherParam() {
		return null;
	}

	@Override
	public void consumePoint(int point) {
		
	}

	@Override
	public void queryPoints() {
		
	}

	@Override
	public void awardPoints(int point) {
		
	}

	@Override
	public void login(final ISlotCallback callback) {
		// Login is posted to the UI thread, so this method returns before the SDK shows anything
		// and the callback fires later from the listener.
		SlotMgr.getInstance().getCtx().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
		        MiCommplatform.getInstance().miLogin(SlotMgr.getInstance().getCtx(), new OnLoginProcessListener() {

		            @Override
		            public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
		                switch (code) {
		                    case 0:
		                        // On success the uid is turned into a string and sent with the
		                        // session ID, the app ID and the app secret from XiaomiParam as a
		                        // JSON string to SlotMgr.checkLogin, which receives the callback
		                        // and so decides the final login result.
		                        String uid = accountInfo.getUid()+"";
		                        SLog.i("小米用户ID"+uid);
		                        String sessionId = accountInfo.getSessionId();
		                        JSONObject loginParams = new JSONObject();
		    					loginParams.put("appid", getParam().getAppId().getValue());
		    					loginParams.put("session", sessionId);
		    					loginParams.put("uid", uid);
		    					loginParams.put("appsecret", getParam().getAppSecret().getValue());
		    					SlotMgr.getInstance().checkLogin(loginParams.toJSONString(), sessionId, callback);
		                        break;
		                    // Every failure code is reported as LOGIN_FAIL, including -12, whose
		                    // message says the user cancelled; only the message text differs.
		                    case -102:
		                    	callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "登陆失败");
		                        break;
		                    case -12:
		                    	callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "取消登陆");
		                    	break;
		                    case -18006:
		                    	callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "登陆失败");
		                    	break;
		                    default:
		                    	callback.onCallback(SlotConst.LoginRetType.LOGIN_FAIL, null, "登陆失败");
		                        break;
		                }
		            }
		        });
			}
		});
		
	}

	@Override
	public void logout() {
		
	}

	@Override
	public boolean checkCanPay() {
		return true;
	}

	@Override
	public boolean isAdTypeSupported(int adType) {
		// Only types 2 and 5 are accepted, and showAds depends on this: any other type is ignored
		// and never calls back.
		return (adType == 2 || adType == 5);
	}

	@Override
	public void showAds(Object obj, int adType) {
		if(isAdTypeSupported(adType) && adType == 2){
			// Type 2 requests an interstitial ad at the full-screen position ID. Once it loads,
			// the ad is shown only if it is ready, but ADS_SUC is reported after the load either
			// way.
			AdPuppetManager.requestInterstitialAd(SlotMgr.getInstance().getCtx(), getParam().getAdvFULLSCREENPositionId().getValue(), new AdListener() {

				@Override
				public void onAdEvent(AdEvent event) {
					SLog.i("onAdEvent name:" + event.name());
				}

				@Override
				public void onAdLoaded() {
					if(AdPuppetManager.isInterstitialAdReady(getParam().getAdvFULLSCREENPositionId().getValue())){
						AdPuppetManager.showInterstitialAd(getParam().getAdvFULLSCREENPositionId().getValue());
					}
					getAdsCallback().onCallback(SlotConst.AdsRetType.ADS_SUC, null, "插屏广告加载完毕");
				}

				@Override
				public void onAdError(AdError error) {
					getAdsCallback().onCallback(SlotConst.AdsRetType.ADS_FAIL, null, "广告加载失败，错误为：" + error);
				}
			});
		}else if(isAdTypeSupported(adType) && adType == 5){
			// Type 5 requests a splash ad at the splash position ID and reports ADS_SUC as soon as
			// it loads; an error in either branch reports ADS_FAIL with the error text.
			AdPuppetManager.requestSplashAd(SlotMgr.getInstance().getCtx(), getParam().getAdvSplashPositionId().getValue(), new AdListener() {
				@Override
				public void onAdEvent(AdEvent event) {
					SLog.i("onAdEvent name:" + event.name());
				}

				@Override
				public void onAdLoaded() {
					getAdsCallback().onCallback(SlotConst.AdsRetType.ADS_SUC, null, "开屏广告加载完毕");
				}

				@Override
				public void onAdError(AdError error) {
					getAdsCallback().onCallback(SlotConst.AdsRetType.ADS_FAIL, null, "广告加载失败，错误为：" + error);
				}
			});
		}
	}
	
	

	@Override
	public boolean onExit() {		
		// onExit returns true at once, before the exit dialog has answered. Only code 10001 from
		// the SDK finishes the activity and ends the process; any other code leaves the app
		// running.
		SlotMgr.getInstance().getCtx().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				MiCommplatform.getInstance().miAppExit(SlotMgr.getInstance().getCtx(), new OnExitListner() {
		            @Override
		            public void onExit(int miAppExitCode) {
		            	switch(miAppExitCode){
		            	case 10001:
		            		SlotMgr.getInstance().getCtx().finish();
		            		System.exit(0);
		            	}
		            }
		        });
			}
		});
		return true;
	}

}
