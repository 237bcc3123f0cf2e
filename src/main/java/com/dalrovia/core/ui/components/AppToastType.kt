/*
 * The four kinds a toast can have, which AppToast's helpers pick.
 */
package com.dalrovia.core.ui.components

enum class AppToastType {
    SUCCESS, ERROR, WARNING, INFO
}
