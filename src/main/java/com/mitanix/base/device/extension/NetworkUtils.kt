package com.mitanix.base.device.extension

import android.annotation.SuppressLint
import android.content.Context.CONNECTIVITY_SERVICE
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.mitanix.base.domain.AppContextHolder

/**
 * Reading the active network needs the ACCESS_NETWORK_STATE permission in the manifest.
 */
@SuppressLint("MissingPermission")
fun isNetworkAvailable(): Boolean {
  // Get the connectivity manager from the system service
  val connectivityManager = AppContextHolder.getContext().getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager

  // Get the active network and its capabilities
  val network = connectivityManager.activeNetwork ?: return false
  // A network with no capabilities counts as offline.
  val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false

  // Check if the network is connected over Wi-Fi, cellular or Ethernet
  return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
    capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
}

fun ensureHttpScheme(url: String): String {
  return when {
    url.startsWith("http://") || url.startsWith("https://") -> url
    else -> "http://$url"
  }
}
