package invite

/** The company setting read by the invitation screen is the all-as-VIPs entry. */
typealias Setting = CompanySettingsAllAsVips
