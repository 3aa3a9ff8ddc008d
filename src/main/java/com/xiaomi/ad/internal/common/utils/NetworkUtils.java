package com.xiaomi.ad.internal.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.xiaomi.ad.common.pojo.AdNetType;
import com.xiaomi.ad.internal.common.NetState;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

/**
 * Shared network helpers. Every failure path returns a fallback value such as null, "" or NONE
 * instead of throwing, except where a comment says otherwise.
 */
public class NetworkUtils {
    public static final int bufferSize = 32768;
    public static final int connectTimeout = 5000;

    public static final int maxRetries = 5;
    public static final int readTimeout = 20000;
    private static String TAG = "NetworkUtils";
    public static final String urlSafeChars = "@#&=*+-_.,:!?()/~'%";

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order. Returns null if
     * there is none or the lookup throws, including when no interfaces are reported.
     */
    public static String getLocalIpAddress() {
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                Iterator it2 = Collections.list(((NetworkInterface) it.next()).getInetAddresses()).iterator();
                while (it2.hasNext()) {
                    InetAddress inetAddress = (InetAddress) it2.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
                        // IPv6 addresses are skipped, so a host with only IPv6 addresses returns
                        // null.
                        if (InetAddressUtils.isIPv4Address(hostAddress)) {
                            return hostAddress;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getLocalIpAddress ex.", e);
        }
        return null;
    }

    /**
     * Posts the pairs to the URL in str as a UTF-8 form body. Only status 200 returns the body;
     * any other status or an IOException returns "". An empty 200 body therefore looks the same as
     * a failure.
     */
    public static String httpPost(List<NameValuePair> list, String str) {
        String str2 = "";
        // This is built outside the try, so a URL that HttpPost rejects throws to the caller
        // instead of returning "".
        HttpPost httpPost = new HttpPost(str);
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), readTimeout);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(list, "UTF-8"));
            HttpResponse execute = httpClient.execute(httpPost);
            if (execute.getStatusLine().getStatusCode() == 200) {
                str2 = EntityUtils.toString(execute.getEntity());
                Log.d("Http Post", "Http Post Success");
                return str2;
            } else {
                Log.d("Http Post", "Http Post Fail");
                return "";
            }
        } catch (IOException e) {
            Log.d("Http Post", "Http Post Fail : " + e.getMessage());
            e.printStackTrace();
            return str2;
        } finally {
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Only WIFI, MN2G, MN3G and MN4G can be allowed, each through its own AdNetType check on i.
     * NONE and any other state return false.
     */
    public static boolean isNetworkAllowed(Context context, int i) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(i);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(i);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(i);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(i);
        }
        return false;
    }

    // Maps a TelephonyManager network type to its mobile generation
    private static NetState getNetStateByType(int i) {
        NetState netState;
        switch (i) {
            // Android network type codes 1, 2, 4, 7 and 11 are GPRS, EDGE, CDMA, 1xRTT and iDEN.
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                netState = NetState.MN2G;
                break;
            // These are UMTS, EVDO 0/A/B, HSDPA, HSUPA, HSPA, eHRPD and HSPA+.
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                netState = NetState.MN3G;
                break;
            // 13 is LTE, the only code mapped to 4G.
            case 13:
                netState = NetState.MN4G;
                break;
            // Unknown (0) and every code not listed become NONE, which isNetworkAllowed rejects.
            default:
                netState = NetState.NONE;
                break;
        }
        return netState;
    }

    /**
     * context is not used. Any failure, including having no IPv4 address, yields an empty string.
     */
    public static String getMacAddress(Context context) {
        String str;
        try {
            str = StringUtils.bytesToHex(NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress());
        } catch (Exception e) {
            e.printStackTrace();
            str = "";
        }
        return str;
    }

    public static boolean isWifi(Context context) {
        return NetState.WIFI.equals(getNetState(context));
    }

    public static boolean isNetworkConnected(Context context) {
        NetState netState = getNetState(context);
        return (netState == null || NetState.NONE.equals(netState)) ? false : true;
    }

    /**
     * Never returns null: no active network or any exception yields NONE. A network that is still
     * connecting counts as connected.
     */
    public static NetState getNetState(Context context) {
        NetState netState;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // An unmetered active network counts as Wi-Fi
                if (Build.VERSION.SDK_INT >= 16) {
                    // From API 16 this judges Wi-Fi by meteredness, not by type. A metered Wi-Fi
                    // falls through to the radio type, and an unmetered non-Wi-Fi network reports
                    // WIFI.
                    if (!connectivityManager.isActiveNetworkMetered()) {
                        return NetState.WIFI;
                    }
                } else if (activeNetworkInfo.getType() == 1) {
                    // Below API 16, type 1 is ConnectivityManager.TYPE_WIFI.
                    return NetState.WIFI;
                }
                // The generation comes from the cellular radio, not from the active network, so it
                // can be NONE while a network is connected.
                return getNetStateByType(((TelephonyManager) context.getSystemService("phone")).getNetworkType());
            }
            netState = NetState.NONE;
            return netState;
        } catch (Exception e) {
            Logger.error(TAG, "getNetState", e);
            netState = NetState.NONE;
        }
        return netState;
    }

    /**
     * Returns the raw TelephonyManager code, or -1 if it cannot be read. -1 stays distinct from 0,
     * which the platform uses for unknown.
     */
    public static int getNetworkType(Context context) {
        try {
            return ((TelephonyManager) context.getSystemService("phone")).getNetworkType();
        } catch (Exception e) {
            return -1;
        }
    }
}
