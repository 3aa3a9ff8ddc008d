/*
 * Routes the game's login, pay, ad and exit calls to one proxy built from slot_config.json, and
 * asks the server to check logins and create orders. init must run first. It stores the Activity
 * used to return server answers on the UI thread and creates the proxy, which every call casts to
 * ISlotLogin, ISlotPay or ISlotAds. Server calls go through form, which always adds sdkId, and
 * through post. post runs the request on a new thread and reduces the reply to code 0 or 1, which
 * the caller's callback maps to SlotConst values.
 */
package com.jalrimex.slot.common.mgr;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrimex.slot.common.base.SlotSdkBase;
import com.jalrimex.slot.common.constant.SlotConst;
import com.jalrimex.slot.common.entry.ServerPayInfo;
import com.jalrimex.slot.common.entry.UserPayReq;
import com.jalrimex.slot.common.face.ISlotAds;
import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.face.ISlotLogin;
import com.jalrimex.slot.common.face.ISlotPay;
import com.jalrimex.slot.common.utils.SLog;
import com.xiaomi.ad.internal.common.utils.NetworkUtils;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 游戏调用的入口: 创建渠道代理, 登录、支付、广告、退出都经过这里.
 */
public class SlotMgr {

	/**
	 * One shared instance; the static config is shared with ApplicationBase and SlotSdkBase.
	 */
	private static final SlotMgr instance = new SlotMgr();
	private static JSONObject config;

	/**
	 * ctx and sdk are set only by init; any other call made before init fails on null.
	 */
	private Activity ctx;
	private SlotSdkBase<?> sdk;

	public static SlotMgr getInstance() {
		return instance;
	}

	/** classpath 中的 slot_config.json, 只读一次 */
	public static synchronized JSONObject getConfig() {
		if (config == null) {
			// The leading slash resolves from the classpath root. On failure an
			// IllegalStateException is thrown and config stays null, so the next call reads the
			// file again.
			try (InputStream in = SlotMgr.class.getResourceAsStream("/slot_config.json")) {
				config = JSON.parseObject(in, StandardCharsets.UTF_8, JSONObject.class);
			} catch (Exception e) {
				throw new IllegalStateException("读取 slot_config.json 失败", e);
			}
		}
		return config;
	}

	/** 创建配置中 key 所指的渠道类 */
	@SuppressWarnings("unchecked")
	public static <T> T create(String key) {
		try {
			// The key gives a class name, which is loaded and built through its public no-arg
			// constructor. A missing key makes getString return null, Class.forName throws, and
			// the error is wrapped. A wrong type only shows up as a ClassCastException where the
			// caller assigns the result.
			return (T) Class.forName(getConfig().getString(key)).newInstance();
		} catch (Exception e) {
			throw new IllegalStateException("创建 " + key + " 失败", e);
		}
	}

	/**
	 * ctx is set before the proxy is created, so the proxy's initBase can already reach the
	 * Activity through getCtx.
	 */
	public void init(Activity activity) {
		ctx = activity;
		sdk = create("sdkProxyClass");
		sdk.initBase();
	}

	public Activity getCtx() {
		return ctx;
	}

	/**
	 * The proxy must implement ISlotLogin, or this cast throws.
	 */
	public void login(ISlotCallback callback) {
		((ISlotLogin) sdk).login(callback);
	}

	/** 渠道登录成功后, 由服务端校验 param 与 token */
	public void checkLogin(String param, String token, final ISlotCallback callback) {
		// post gives 0 or 1, which becomes LOGIN_SUC or LOGIN_FAIL. The data is the whole server
		// reply.
		post("/user/checkLogin", form("param", param, "token", token), new ISlotCallback() {

			@Override
			public void onCallback(int code, Object data, String msg) {
				callback.onCallback(code == 0 ? SlotConst.LoginRetType.LOGIN_SUC : SlotConst.LoginRetType.LOGIN_FAIL, data, msg);
			}
		});
	}

	public void pay(final UserPayReq req, final ISlotCallback callback) {
		final ISlotPay pay = (ISlotPay) sdk;
		// A refusal here is answered at once, on the calling thread, and no request is sent.
		if (!pay.checkCanPay()) {
			callback.onCallback(SlotConst.PayRet.PAY_FAIL, null, "当前不能支付");
			return;
		}
		// For example, price 600 and count 2 give sdkId, price=600 and count=2. Extra parameters
		// are appended after these, so an extra with the same key adds a second pair instead of
		// replacing one.
		List<NameValuePair> pairs = form("price", String.valueOf(req.getPrice()), "count", String.valueOf(req.getCount()));
		Map<String, String> other = pay.prePayOtherParam();
		if (other != null) {
			for (Map.Entry<String, String> e : other.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		// The proxy is called only when the server accepts the order. slotOrderNum is read from
		// the top level of the reply. A refused or unreachable order comes back as PAY_FAIL with
		// the server's message.
		post("/order/create", pairs, new ISlotCallback() {

			@Override
			public void onCallback(int code, Object data, String msg) {
				if (code == 0) {
					pay.pay(new ServerPayInfo(((JSONObject) data).getString("slotOrderNum"), req), callback);
				} else {
					callback.onCallback(SlotConst.PayRet.PAY_FAIL, data, msg);
				}
			}
		});
	}

	public void showAds(Object obj, int adType, ISlotCallback callback) {
		ISlotAds ads = (ISlotAds) sdk;
		// An unsupported type is reported at once and its callback is never stored.
		if (!ads.isAdTypeSupported(adType)) {
			callback.onCallback(SlotConst.AdsRetType.ADS_FAIL, null, "不支持的广告类型:" + adType);
			return;
		}
		// Stored before showing so the proxy can report through getAdsCallback; it replaces any
		// earlier ad callback.
		sdk.setAdsCallback(callback);
		ads.showAds(obj, adType);
	}

	public boolean exit() {
		return sdk.onExit();
	}

	/**
	 * keyValues must alternate key and value; an odd count throws on the last key.
	 */
	private List<NameValuePair> form(String... keyValues) {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		// sdkId always comes first and needs the proxy's parameters, so form also needs init to
		// have run.
		pairs.add(new BasicNameValuePair("sdkId", String.valueOf(sdk.getParam().getSdkId())));
		for (int i = 0; i < keyValues.length; i += 2) {
			pairs.add(new BasicNameValuePair(keyValues[i], keyValues[i + 1]));
		}
		return pairs;
	}

	/** 在子线程请求服务端, 在UI线程回调 done: 服务端返回 code 0 时为 0, 否则为 1 */
	private void post(final String path, final List<NameValuePair> pairs, final ISlotCallback done) {
		// Each request gets its own new thread, with no pooling and no timeout here.
		new Thread(new Runnable() {

			@Override
			public void run() {
				JSONObject answer = null;
				try {
					// The URL is serverUrl from the config followed by the path, for example
					// serverUrl + "/order/create".
					answer = JSON.parseObject(NetworkUtils.httpPost(pairs, getConfig().getString("serverUrl") + path));
				} catch (Exception e) {
					// Any failure, from the network or from parsing, leaves answer null; it is
					// only logged.
					SLog.i("服务端返回无法解析:" + e);
				}
				final JSONObject ret = answer;
				// Results go back through the Activity stored by init, so done always runs on the
				// UI thread.
				ctx.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						if (ret == null) {
							done.onCallback(1, null, "服务端无响应");
						} else {
							// A reply of {"code":0,"msg":"ok"} gives 0. {"code":5} gives 1, and so
							// does a reply without code, because getInteger then returns null. The
							// full reply goes along as data.
							done.onCallback(Integer.valueOf(0).equals(ret.getInteger("code")) ? 0 : 1, ret, ret.getString("msg"));
						}
					}
				});
			}
		}).start();
	}
}
