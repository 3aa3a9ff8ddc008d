/*
 * Runs the SDK end to end under Robolectric. It starts the local server and creates the Activity,
 * which calls init. It then logs in, pays, asks for three ads and exits, printing every callback.
 * Each callback raises a shared counter, and await idles the main looper until the counter reaches
 * a running total.
 */
package com.jalrimex.slot.example;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalrimex.slot.common.entry.UserPayReq;
import com.jalrimex.slot.common.face.ISlotCallback;
import com.jalrimex.slot.common.mgr.SlotMgr;
import com.jalrimex.slot.server.SlotServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 示例: Robolectric 按清单创建 SlotApplication 与游戏的 Activity, 然后依次登录、支付、广告(2, 5, 1)、退出,
 * 打印每个回调. 退出确认后进程以 0 结束.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

	/**
	 * Counts every callback received so far; the await targets 1, 2 and 5 are running totals, not
	 * per-step counts.
	 */
	private int answers;

	@Test
	public void run() throws Exception {
		SlotServer.start();
		Robolectric.buildActivity(ExampleActivity.class).setup();
		SlotMgr mgr = SlotMgr.getInstance();
		mgr.login(print("login"));
		// Server answers are posted to the UI thread, so the main looper must be idled before the
		// login callback can arrive.
		await(1);
		mgr.pay(new UserPayReq(600, 2), print("pay"));
		// The pay callback is the second callback in total, so the target is 2.
		await(2);
		mgr.showAds(null, 2, print("ads 2"));
		mgr.showAds(null, 5, print("ads 5"));
		mgr.showAds(null, 1, print("ads 1"));
		// Two ads plus the unsupported type 1, which fails at once, bring the total to 5.
		await(5);
		System.out.println("exit: " + mgr.exit());
		// Running the posted exit work is what ends the process; fail is reached only if the
		// process is still alive.
		shadowOf(Looper.getMainLooper()).idle();
		fail("退出没有结束进程");
	}

	private ISlotCallback print(final String call) {
		return new ISlotCallback() {

			@Override
			public void onCallback(int code, Object data, String msg) {
				System.out.println(call + ": code=" + code + " data=" + data + " msg=" + msg);
				answers++;
			}
		};
	}

	/**
	 * Waits at most 500 rounds of 20 ms, about ten seconds, and returns even if the count was
	 * never reached.
	 */
	private void await(int count) throws InterruptedException {
		for (int i = 0; answers < count && i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
