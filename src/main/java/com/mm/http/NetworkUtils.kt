/*
 * Reports the active network as "wifi", "MOBILE" or "disconnect", and builds isWifi on that
 * result.
 */
package com.mm.http

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    val NETWORK_TYPE_WIFI = "wifi"

    val NETWORK_TYPE_DISCONNECT = "disconnect"
    /**
     * 获取当前网络类型
     *
     * @return wifi：WIFI网络   MOBILE：其他网络   disconnect：没有网络
     */
    @SuppressLint("MissingPermission")
    fun getNetWorkTypeName(context: Context): String {
        // Stays "disconnect" when activeNetworkInfo is null, meaning no network is active.
        var netType = NETWORK_TYPE_DISCONNECT
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        if (networkInfo != null) {
            val nType = networkInfo.typeName
            // Because the check ignores case, both "wifi" and "WIFI" match. Every other type name,
            // such as "ETHERNET", is reported as "MOBILE".
            if ("WIFI".equals(nType, ignoreCase = true)) {
                netType = NETWORK_TYPE_WIFI
            } else {
                netType = "MOBILE"
            }

        }
        return netType
    }

    fun isWifi(context: Context): Boolean {
        val typeName = getNetWorkTypeName(context)
        if (typeName.equals(NETWORK_TYPE_WIFI)) {
            return true
        }
        return false
    }
}
