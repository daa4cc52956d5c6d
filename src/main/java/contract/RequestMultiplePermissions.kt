package contract

/**
 * The permissions contract (Array<String> to a map of permission to granted), under the name
 * callers import from this package.
 */
typealias RequestMultiplePermissions = androidx.activity.result.contract.ActivityResultContracts.RequestMultiplePermissions
