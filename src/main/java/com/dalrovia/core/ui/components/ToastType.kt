/*
 * Enumerates the toast kinds; ToastMessage falls back to Info when none is given.
 */
package com.dalrovia.core.ui.components

enum class ToastType {
    Success, Error, Warning, Info
}
