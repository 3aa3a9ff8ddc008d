/*
 * Drives SlotMgr end to end under Robolectric, against the in-process SlotServer and a
 * MiCommplatform whose static loginCode, payCode and exitCode script each result. Every test
 * starts the server and calls init on a new Activity, so the shared singleton gets a new proxy
 * each time. Results arrive on the main looper, so Result.await idles it while polling. Assertions
 * read captured log lines per tag and the forms that SlotServer.received keeps per path.
 */
package com.jalrimex.slot.common.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jalrimex.slot.common.base.SlotApplication;
import com.jalrimex.slot.common.constant.SlotConst;
import com.jalrimex.slot.common.entry.UserPayReq;
import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.utils.SLog;
import com.jalrimex.slot.sdks.mi.XiaomiApp;
import com.jalrimex.slot.sdks.mi.XiaomiParam;
import com.jalrimex.slot.sdks.mi.XiaomiProxy;
import com.jalrimex.slot.server.SlotServer;
import com.xiaomi.ad.common.SdkConfig;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.security.Permission;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SlotMgrTest {

	/**
	 * The singleton is shared by all tests; init in setUp replaces its Activity and proxy.
	 */
	private final SlotMgr mgr = SlotMgr.getInstance();
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		SlotServer.start();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		mgr.init(activity);
	}

	@After
	public void tearDown() {
		// These fields are static and outlive a test, so they are reset to keep one test's codes
		// out of the next.
		MiCommplatform.loginCode = 0;
		MiCommplatform.payCode = -18003;
		MiCommplatform.exitCode = 10001;
	}

	@Test
	public void startInitialisesGameCenterAndAdsFromConfig() {
		// Robolectric builds the Application named in the manifest, and its attachBaseContext and
		// onCreate have already run through XiaomiApp.
		assertEquals(SlotApplication.class, RuntimeEnvironment.getApplication().getClass());
		assertTrue(log("MiCommplatform").contains("Init appId=" + config("appId") + " appKey=" + config("appKey") + " appType=online"));
		assertEquals("initialize " + config("advAppId") + "\n", log("AdSdk"));
		// The debuggable flag is set and onCreate is run again; the ad log must then end with the
		// debug and mock switches followed by a second initialize.
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
		new XiaomiApp().onCreate(RuntimeEnvironment.getApplication());
		// DEBUG is static and stays on otherwise, so it is switched off again for the tests that
		// follow.
		SdkConfig.DEBUG = false;
		assertTrue(log("AdSdk").endsWith("setDebugOn\nsetMockOn\ninitialize " + config("advAppId") + "\n"));
	}

	@Test
	public void paramsComeFromConfigAndAbsentOnesKeepDefaults() {
		XiaomiParam param = proxy().getParam();
		assertEquals(config("appId"), param.getAppId().getValue());
		assertEquals(config("appKey"), param.getAppKey().getValue());
		assertEquals(config("appSecret"), param.getAppSecret().getValue());
		assertEquals(config("advAppId"), param.getAdvAppId().getValue());
		assertEquals(config("advSplashPositionId"), param.getAdvSplashPositionId().getValue());
		assertEquals(config("advFULLSCREENPositionId"), param.getAdvFULLSCREENPositionId().getValue());
		// callback is not given in the config, so the value set in XiaomiParam is kept.
		assertEquals("/order/xmCallback", param.getCallback().getValue());
	}

	@Test
	public void loginIsCheckedByServer() throws Exception {
		Result result = new Result();
		mgr.login(result);
		assertEquals(SlotConst.LoginRetType.LOGIN_SUC, result.await().code);
		Map<String, String> form = SlotServer.received.get("/user/checkLogin");
		JSONObject param = JSON.parseObject(form.get("param"));
		// Every form carries sdkId from the proxy's parameters, which is 30 for the test config.
		assertEquals("30", form.get("sdkId"));
		assertEquals(config("appId"), param.getString("appid"));
		assertEquals(config("appSecret"), param.getString("appsecret"));
		// The token sent for checking equals the session inside param, and the login log line
		// shows the same uid and session.
		assertEquals(param.getString("session"), form.get("token"));
		assertTrue(log("MiCommplatform").contains("uid=" + param.getString("uid") + " session=" + form.get("token")));
		assertEquals(param.getString("uid"), ((JSONObject) result.data).getString("uid"));
	}

	@Test
	public void loginFailureCodesKeepTheirMessages() throws Exception {
		// Each failure code is paired by index with the message it must keep. -12 gives the cancel
		// message but still LOGIN_FAIL, since login has no cancel code.
		int[] codes = {-102, -12, -18006, -1};
		String[] msgs = {"登陆失败", "取消登陆", "登陆失败", "登陆失败"};
		for (int i = 0; i < codes.length; i++) {
			MiCommplatform.loginCode = codes[i];
			Result result = new Result();
			mgr.login(result);
			assertEquals(SlotConst.LoginRetType.LOGIN_FAIL, result.await().code);
			assertEquals(msgs[i], result.msg);
		}
	}

	@Test
	public void loginRefusedOrUnreachableServerFails() throws Exception {
		Result refused = new Result();
		// The token "other" does not match session "s", so the server refuses; the message is the
		// server's msg passed through post.
		mgr.checkLogin("{\"appid\":\"a\",\"uid\":\"1\",\"session\":\"s\"}", "other", refused);
		assertEquals(SlotConst.LoginRetType.LOGIN_FAIL, refused.await().code);
		assertEquals("登陆校验失败", refused.msg);
		// With the server stopped, post gets no answer, and the null reply becomes code 1 and so
		// LOGIN_FAIL. The server is restarted in finally for later tests.
		SlotServer.stop();
		try {
			Result unreachable = new Result();
			mgr.login(unreachable);
			assertEquals(SlotConst.LoginRetType.LOGIN_FAIL, unreachable.await().code);
		} finally {
			SlotServer.start();
		}
	}

	@Test
	public void payBillsServerOrderInMiBi() throws Exception {
		MiCommplatform.payCode = 0;
		assertEquals(SlotConst.PayRet.PAY_SUC, pay(600, 2).code);
		// The price of 600 fen times a count of 2 is 1200 fen, which the log shows as miBi=12. The
		// order id is SLOT followed by digits.
		assertTrue(log("MiCommplatform").matches("(?s).*miUniPayOnline cpOrderId=SLOT\\d+ cpUserInfo= miBi=12 code 0.*"));
		assertEquals("600", SlotServer.received.get("/order/create").get("price"));
	}

	@Test
	public void payCodesMapToResults() throws Exception {
		// Made with whatever payCode is set before the loop; its result must be a plain failure.
		Result unpaid = pay(600, 2);
		assertEquals(SlotConst.PayRet.PAY_FAIL, unpaid.code);
		assertEquals("支付失败", unpaid.msg);
		// The codes are paired by index with results and messages; only -18004 becomes PAY_CANCEL.
		int[] codes = {-18004, -18003, -18006, -1};
		int[] rets = {SlotConst.PayRet.PAY_CANCEL, SlotConst.PayRet.PAY_FAIL, SlotConst.PayRet.PAY_FAIL, SlotConst.PayRet.PAY_FAIL};
		String[] msgs = {"取消支付", "支付失败", "支付正在进行中,请稍后再试", "支付失败"};
		for (int i = 0; i < codes.length; i++) {
			MiCommplatform.payCode = codes[i];
			Result result = pay(600, 2);
			assertEquals(rets[i], result.code);
			assertEquals(msgs[i], result.msg);
		}
	}

	@Test
	public void payOfRefusedOrderFails() throws Exception {
		MiCommplatform.payCode = 0;
		// The server refuses a price of 0, so SlotMgr reports its msg and never reaches the
		// proxy's pay, which is why no miUniPayOnline line is logged.
		Result result = pay(0, 2);
		assertEquals(SlotConst.PayRet.PAY_FAIL, result.code);
		assertEquals("金额或数量无效", result.msg);
		assertFalse(log("MiCommplatform").contains("miUniPayOnline"));
	}

	@Test
	public void adsOfSupportedTypesLoadAndOthersFail() throws Exception {
		// Types 2 and 5 are supported and must load; type 1 is refused inside SlotMgr before the
		// proxy is called.
		Result interstitial = new Result();
		mgr.showAds(null, 2, interstitial);
		assertEquals(SlotConst.AdsRetType.ADS_SUC, interstitial.await().code);
		assertTrue(log(SLog.TAG).contains("onAdEvent name:VIEW"));
		Result splash = new Result();
		mgr.showAds(null, 5, splash);
		assertEquals(SlotConst.AdsRetType.ADS_SUC, splash.await().code);
		Result other = new Result();
		mgr.showAds(null, 1, other);
		assertEquals(SlotConst.AdsRetType.ADS_FAIL, other.await().code);
	}

	@Test
	public void adOfEmptyPositionFailsWithError() throws Exception {
		// The proxy keeps its parameter object, so clearing the splash position here affects the
		// very next show.
		proxy().getParam().getAdvSplashPositionId().setValue("");
		Result result = new Result();
		mgr.showAds(null, 5, result);
		assertEquals(SlotConst.AdsRetType.ADS_FAIL, result.await().code);
		assertEquals("广告加载失败，错误为：AdError: empty position id", result.msg);
	}

	@Test
	public void exitEndsProcessOnlyOnConfirm() {
		// With exit code 10002, exit still returns true, but nothing finishes the Activity.
		MiCommplatform.exitCode = 10002;
		assertTrue(mgr.exit());
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());

		MiCommplatform.exitCode = 10001;
		final int[] status = {-1};
		SecurityManager old = System.getSecurityManager();
		// This manager turns System.exit into an exception and records the status. checkPermission
		// is empty, so restoring the old manager in finally is allowed.
		System.setSecurityManager(new SecurityManager() {

			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			assertTrue(mgr.exit());
			shadowOf(Looper.getMainLooper()).idle();
		} catch (SecurityException e) {
			// the exit that the test caught
		} finally {
			System.setSecurityManager(old);
		}
		assertTrue(activity.isFinishing());
		assertEquals(0, status[0]);
	}

	@Test
	public void pluginFixedAnswers() {
		XiaomiProxy proxy = proxy();
		assertFalse(proxy.supportLogout());
		assertTrue(proxy.checkCanPay());
		assertNull(proxy.prePayOtherParam());
	}

	private Result pay(int price, int count) throws InterruptedException {
		Result result = new Result();
		mgr.pay(new UserPayReq(price, count), result);
		return result.await();
	}

	private XiaomiProxy proxy() {
		// sdk is private, so it is read reflectively to reach the proxy's own methods and
		// parameters.
		return ReflectionHelpers.getField(mgr, "sdk");
	}

	private static String config(String key) {
		// Parameter entries in the config are objects whose value field holds the string.
		return SlotMgr.getConfig().getJSONObject(key).getString("value");
	}

	/**
	 * Every message is followed by a newline, so endsWith and contains checks can match whole
	 * lines.
	 */
	private static String log(String tag) {
		StringBuilder sb = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			sb.append(item.msg).append('\n');
		}
		return sb.toString();
	}

	/**
	 * Records the last callback, so each call needs its own Result.
	 */
	private static class Result implements ISlotCallback {
		private boolean done;
		private int code;
		private Object data;
		private String msg;

		@Override
		public void onCallback(int code, Object data, String msg) {
			this.done = true;
			this.code = code;
			this.data = data;
			this.msg = msg;
		}

		/**
		 * Polls up to 500 times at 10 ms, about five seconds, idling the main looper so callbacks
		 * posted through runOnUiThread run. If none arrives, it fails with its message.
		 */
		Result await() throws InterruptedException {
			for (int i = 0; !done && i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(10);
			}
			assertTrue("没有回调", done);
			return this;
		}
	}
}
