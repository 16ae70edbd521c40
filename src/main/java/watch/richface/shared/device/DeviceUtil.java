/*
 * Answers questions about device state from Android system services. It checks whether a network
 * connection is up, whether a given service class is running, and what string an app meta-data key
 * holds. It can also show a short toast. Each check reads the current system state on every call
 * and keeps nothing between calls.
 */
package watch.richface.shared.device;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    /**
     * Tries Wi-Fi first and asks about mobile only when Wi-Fi is absent or not connected; any
     * other network type reads as offline.
     */
    public static final boolean isOnline(final Context aContext) {
        ConnectivityManager aConnManager = (ConnectivityManager) aContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean aConnected = false;

        NetworkInfo aWifiInfo = aConnManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (aWifiInfo != null) {
            aConnected = aWifiInfo.isConnected();
        }

        if (aConnected == false) {
            NetworkInfo aMobileInfo = aConnManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (aMobileInfo != null) {
                aConnected = aMobileInfo.isConnected();
            }

        }
        return aConnected;
    }

    public static boolean isConnect(Context context) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // From Lollipop on, each active Network is checked; older releases use the NetworkInfo
        // array instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Network[] networks = connectivity.getAllNetworks();
            for (Network n : networks) {
                NetworkInfo networkInfo = connectivity.getNetworkInfo(n);
                // A network without info is skipped; a later network may still qualify.
                if (networkInfo == null) {
                    continue;
                }
                // A network counts only if its type name is WIFI, COMPANION_PROXY or MOBILE,
                // ignoring case, and it is both connected and available. The first match returns
                // true.
                if (("WIFI".equalsIgnoreCase(networkInfo.getTypeName()) || "COMPANION_PROXY".equalsIgnoreCase(networkInfo.getTypeName()) || "MOBILE".equalsIgnoreCase(networkInfo.getTypeName())) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                    Log.d(TAG, "Network: " + networkInfo.getTypeName());
                    return true;
                }
            }
        } else {
            if (connectivity != null) {
                // 获取网络连接管理的对象
                NetworkInfo[] info = connectivity.getAllNetworkInfo();

                if (info != null) {
                    for (NetworkInfo networkInfo : info) {
                        if ((networkInfo.getTypeName().equalsIgnoreCase("WIFI") || networkInfo.getTypeName().equalsIgnoreCase("COMPANION_PROXY") || networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) && networkInfo.isConnected() && networkInfo.isAvailable()) {
                            Log.d(TAG, "Network: " + networkInfo.getTypeName());
                            return true;

                        }
                    }
                }
            }
        }

        // Reached when no network qualifies, including when there are none at all.
        return false;
    }

    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every running service, and the match is on the fully
        // qualified class name.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String getStringMetaData(Context context, String key) {
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            // Returns null when the key is absent. A missing metaData bundle throws a
            // NullPointerException, which the catch below turns into null.
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        // Null here means the package lookup failed or the app has no meta-data.
        return null;
    }



    /**
     * This is an instance method, so it needs a DeviceUtil object, unlike the static checks above.
     */
    public void showInAppToast(Context context, String title) {
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }

}
