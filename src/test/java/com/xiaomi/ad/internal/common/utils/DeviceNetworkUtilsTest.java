/*
 * Checks DeviceUtils and NetworkUtils against Robolectric shadows. It installs packages, overrides
 * system properties and Build fields, sets telephony, Wi-Fi and connectivity state, and runs a
 * loopback HTTP server. Each test sets only the state it needs and asserts the values read back,
 * using digests it computes itself where hashing is involved.
 */
package com.xiaomi.ad.internal.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.ad.common.pojo.AdNetType;
import com.xiaomi.ad.internal.common.NetState;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceNetworkUtilsTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Phone-state permission is granted before every test so the telephony-backed lookups can
        // run.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    }

    @Test
    public void appFacts() {
        PackageInfo info = new PackageInfo();
        info.packageName = app.getPackageName();
        info.versionName = "1.2.3";
        info.versionCode = 123;
        shadowOf(app.getPackageManager()).installPackage(info);
        assertEquals("1.2.3", DeviceUtils.getAppVersionName(app));
        assertEquals("123", DeviceUtils.getAppVersionCode(app));
        // An unknown package gives "unknown" as its version code string and null package info.
        assertEquals("unknown", DeviceUtils.getPackageVersionCode(app, "no.such.app"));
        assertNull(DeviceUtils.getPackageInfo(app, "no.such.app", 0));

        // The lookup falls back in stages. With no properties set, the region is the default
        // locale's country. ro.product.locale.region overrides that, and ro.miui.region overrides
        // both.
        assertEquals(Locale.getDefault().getCountry(), DeviceUtils.getRegion());
        ShadowSystemProperties.override("ro.product.locale.region", "CN");
        assertEquals("CN", DeviceUtils.getRegion());
        ShadowSystemProperties.override("ro.miui.region", "IN");
        assertEquals("IN", DeviceUtils.getRegion());

        ShadowBuild.setVersionIncremental("V12.5.1.0.RKHCNXM");
        // A stable-looking incremental gives "S", a three-number one gives "D", and any other
        // gives "". An alpha mod_device gives "A" whatever the incremental is.
        assertEquals("S", DeviceUtils.getNetTypeCode());
        ShadowBuild.setVersionIncremental("21.3.10");
        assertEquals("D", DeviceUtils.getNetTypeCode());
        ShadowBuild.setVersionIncremental("eng.build.1");
        assertEquals("", DeviceUtils.getNetTypeCode());
        ShadowSystemProperties.override("ro.product.mod_device", "cepheus_alpha");
        assertEquals("A", DeviceUtils.getNetTypeCode());
    }

    @Test
    public void hashedIds() throws Exception {
        // With no device id, both hashes are the literal string "null" and the Android id is "".
        assertEquals("null", DeviceUtils.getDeviceIdHash(app));
        assertEquals("null", DeviceUtils.getHashedDeviceId(app));
        assertEquals("", DeviceUtils.getAndroidId(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("abc");
        byte[] sha1 = MessageDigest.getInstance("SHA-1").digest("abc".getBytes("UTF-8"));
        // The expected device-id hash is the first 16 characters of the URL-safe Base64 of the
        // SHA-1.
        assertEquals(Base64.getUrlEncoder().encodeToString(sha1).substring(0, 16), DeviceUtils.getDeviceIdHash(app));
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DeviceUtils.getHashedDeviceId(app));
        Settings.Secure.putString(app.getContentResolver(), "android_id", "abc");
        // An Android id of "abc" must give the same hex string as the device id "abc".
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", DeviceUtils.getAndroidId(app));

        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setMacAddress("0a:1b:2c:3d:4e:5f");
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
        byte[] md5 = MessageDigest.getInstance("MD5").digest("0a:1b:2c:3d:4e:5f".getBytes("UTF-8"));
        // A BigInteger with sign 1 keeps the digest positive, and %032x pads it to the full 32 hex
        // digits of MD5.
        assertEquals(String.format("%032x", new BigInteger(1, md5)), DeviceUtils.getMacAddressMd5(app));
    }

    @Test
    public void networkState() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        TelephonyManager tm = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_WIFI));
        assertEquals(NetState.WIFI, NetworkUtils.getNetState(app));
        assertTrue(NetworkUtils.isWifi(app));
        assertTrue(DeviceUtils.isWifiConnected(app));
        // On Wi-Fi, a mask holding WIFI is allowed, while a mask of only MN4G is not.
        assertTrue(NetworkUtils.isNetworkAllowed(app, AdNetType.WIFI));
        assertFalse(NetworkUtils.isNetworkAllowed(app, AdNetType.MN4G));

        shadowOf(cm).setActiveNetworkInfo(network(ConnectivityManager.TYPE_MOBILE));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(NetState.MN4G, NetworkUtils.getNetState(app));
        assertEquals(TelephonyManager.NETWORK_TYPE_LTE, NetworkUtils.getNetworkType(app));
        assertFalse(DeviceUtils.isWifiConnected(app));
        // LTE counts as MN4G, so WIFI | MN4G is allowed and WIFI | MN3G is not.
        assertTrue(NetworkUtils.isNetworkAllowed(app, AdNetType.WIFI | AdNetType.MN4G));
        assertFalse(NetworkUtils.isNetworkAllowed(app, AdNetType.WIFI | AdNetType.MN3G));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_EDGE);
        assertEquals(NetState.MN2G, NetworkUtils.getNetState(app));
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_HSPAP);
        assertEquals(NetState.MN3G, NetworkUtils.getNetState(app));

        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(NetState.NONE, NetworkUtils.getNetState(app));
        assertFalse(NetworkUtils.isNetworkConnected(app));
        // With no active network, even -1, which has every bit set, is not allowed.
        assertFalse(NetworkUtils.isNetworkAllowed(app, -1));
    }

    @Test
    public void localAddressIsIPv4AndHexMacOrFallback() {
        String ip = NetworkUtils.getLocalIpAddress();
        // The host may have no IPv4 address, so null is accepted. The MAC pattern also accepts an
        // empty string.
        assertTrue(ip, ip == null || ip.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));
        String mac = NetworkUtils.getMacAddress(app);
        assertTrue(mac, mac.matches("([0-9a-f]{2})*"));
    }

    @Test
    public void httpPostSendsFormAndReturnsBodyOn200Only() throws Exception {
        final String[] got = new String[1];
        // Port 0 lets the system pick a free loopback port, which is read back from the server
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \A delimiter makes the scanner return the whole request body as one token.
                got[0] = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
                byte[] body = "好".getBytes("UTF-8");
                exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
                // Both paths send the same body; only the status differs, so the "" for /fail
                // shows that httpPost drops any non-200 body.
                exchange.sendResponseHeaders(exchange.getRequestURI().getPath().equals("/ok") ? 200 : 500, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort();
            List<NameValuePair> pairs = Arrays.<NameValuePair>asList(new BasicNameValuePair("名", "a b"), new BasicNameValuePair("x", "1"));
            assertEquals("好", NetworkUtils.httpPost(pairs, url + "/ok"));
            // The form is URL-encoded: the non-ASCII name becomes percent-escaped UTF-8 bytes and
            // the space becomes +.
            assertEquals("%E5%90%8D=a+b&x=1", got[0]);
            assertEquals("", NetworkUtils.httpPost(pairs, url + "/fail"));
        } finally {
            server.stop(0);
        }
    }

    private static NetworkInfo network(int type) {
        // Builds a connected and available NetworkInfo of the given type, with subtype 0.
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }
}
