/*
 * Reports the device's network state and performs a blocking HTTP form POST. getNetState is the
 * core: it reads the active network from ConnectivityManager and treats an unmetered network (from
 * API 16) or a Wi-Fi network as WIFI. Otherwise it maps the telephony network type to a mobile
 * generation through getNetStateByType. isWifi, isNetworkConnected and isNetworkAllowed all build
 * on its result. getMacAddress depends on getLocalIpAddress to pick the interface, and the two
 * timeout constants configure httpPost.
 */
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
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.util.InetAddressUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

public class NetworkUtils {
    public static final int bufferSize = 32768;
    /**
     * Milliseconds httpPost waits to establish the connection.
     */
    public static final int connectTimeout = 5000;

    public static final int maxRetries = 5;
    /**
     * Milliseconds httpPost waits for data once connected, set as the socket timeout.
     */
    public static final int readTimeout = 20000;
    private static String TAG = "NetworkUtils";
    public static final String urlSafeChars = "@#&=*+-_.,:!?()/~'%";

    public static String getLocalIpAddress() {
        try {
            Iterator<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (interfaces.hasNext()) {
                Iterator<InetAddress> addresses = Collections.list(interfaces.next().getInetAddresses()).iterator();
                while (addresses.hasNext()) {
                    InetAddress inetAddress = addresses.next();
                    if (!inetAddress.isLoopbackAddress()) {
                        String hostAddress = inetAddress.getHostAddress();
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
     * Posts the pairs to the URL as a UTF-8 form body. Only status 200 returns the body;
     * any other status or an IOException returns "". An empty 200 body therefore looks the same as
     * a failure.
     */
    public static String httpPost(List<NameValuePair> pairs, String url) {
        HttpPost httpPost = new HttpPost(url);
        // A new client is built for each call, so the timeouts set below apply only to this
        // request.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), connectTimeout);
        HttpConnectionParams.setSoTimeout(httpClient.getParams(), readTimeout);
        try {
            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
            HttpResponse response = httpClient.execute(httpPost);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                String body = EntityUtils.toString(response.getEntity());
                Log.d("Http Post", "Http Post Success");
                return body;
            } else {
                Log.d("Http Post", "Http Post Fail");
                return "";
            }
        } catch (IOException e) {
            Log.d("Http Post", "Http Post Fail : " + e.getMessage());
            e.printStackTrace();
            return "";
        } finally {
            // Runs on every exit path, including a successful return, which is why the body is
            // read into a String before returning.
            httpClient.getConnectionManager().shutdown();
        }
    }

    /**
     * Only WIFI, MN2G, MN3G and MN4G can be allowed, each through its own AdNetType check on netTypes.
     * NONE and any other state return false.
     */
    public static boolean isNetworkAllowed(Context context, int netTypes) {
        NetState netState = getNetState(context);
        if (netState == NetState.NONE) {
            return false;
        }
        if (netState == NetState.WIFI) {
            return AdNetType.isWifiAllowed(netTypes);
        }
        if (netState == NetState.MN2G) {
            return AdNetType.is2GAllowed(netTypes);
        }
        if (netState == NetState.MN3G) {
            return AdNetType.is3GAllowed(netTypes);
        }
        if (netState == NetState.MN4G) {
            return AdNetType.is4GAllowed(netTypes);
        }
        return false;
    }

    // Maps a TelephonyManager network type to its mobile generation
    private static NetState getNetStateByType(int networkType) {
        NetState netState;
        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                netState = NetState.MN2G;
                break;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                netState = NetState.MN3G;
                break;
            // LTE is the only type mapped to 4G.
            case TelephonyManager.NETWORK_TYPE_LTE:
                netState = NetState.MN4G;
                break;
            // Unknown and every type not listed become NONE, which isNetworkAllowed rejects.
            default:
                netState = NetState.NONE;
                break;
        }
        return netState;
    }

    public static String getMacAddress(Context context) {
        try {
            // Chains three lookups: the local IPv4 address, the interface bound to it, and that
            // interface's hardware address as hex. Any exception along the chain returns an empty
            // string.
            return StringUtils.bytesToHex(NetworkInterface.getByInetAddress(InetAddress.getByName(getLocalIpAddress())).getHardwareAddress());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static boolean isWifi(Context context) {
        // Follows getNetState's rules, so on API 16 and above any unmetered active network counts,
        // not only TYPE_WIFI.
        return NetState.WIFI.equals(getNetState(context));
    }

    public static boolean isNetworkConnected(Context context) {
        NetState netState = getNetState(context);
        // Connected means any state other than NONE. A live connection whose telephony type
        // getNetStateByType does not list therefore counts as not connected, for example a metered
        // network reporting NETWORK_TYPE_UNKNOWN.
        return netState != null && !NetState.NONE.equals(netState);
    }

    public static NetState getNetState(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // isConnectedOrConnecting lets a network that is still being set up count as present.
            if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting()) {
                // An unmetered active network counts as Wi-Fi
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    if (!connectivityManager.isActiveNetworkMetered()) {
                        return NetState.WIFI;
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    return NetState.WIFI;
                }
                // Any network not classed as Wi-Fi above is classified by the telephony
                // generation, even when the active network is not cellular. On API 16 and above
                // this includes a metered Wi-Fi network.
                return getNetStateByType(((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType());
            }
            return NetState.NONE;
        } catch (Exception e) {
            // Any failure is logged and reported as NONE, so callers never receive an exception
            // from here.
            Logger.error(TAG, "getNetState", e);
            return NetState.NONE;
        }
    }

    public static int getNetworkType(Context context) {
        try {
            // Returns the raw telephony type. -1 marks a failed lookup and is distinct from
            // NETWORK_TYPE_UNKNOWN, which is 0.
            return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        } catch (Exception e) {
            return -1;
        }
    }
}
