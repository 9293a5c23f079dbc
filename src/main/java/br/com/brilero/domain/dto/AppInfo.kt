/*
 * App-wide state from the backend: a maintenance flag with its message, and the latest version
 * number.
 */
package br.com.brilero.domain.dto

class AppInfo {
    var isUnderMaintenance: Boolean = false
    var maintenanceMessage: String = ""
    var latestVersion: Int = 0
}
