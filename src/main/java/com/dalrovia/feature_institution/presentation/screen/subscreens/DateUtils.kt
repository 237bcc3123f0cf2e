package com.dalrovia.feature_institution.presentation.screen.subscreens

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates as the fee receipts show them. */
object DateUtils {
    /**
     * [value] as "dd MMM yyyy": epoch milliseconds, or a date that starts "yyyy-MM-dd" (the
     * payment date column). Anything else is returned as it is.
     */
    fun formatMillisToDateString(value: String): String {
        val date = value.toLongOrNull()?.let { Date(it) }
            ?: runCatching { SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(value.take(10)) }.getOrNull()
            ?: return value
        return SimpleDateFormat("dd MMM yyyy", Locale.US).format(date)
    }
}
