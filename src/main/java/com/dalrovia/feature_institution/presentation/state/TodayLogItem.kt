package com.dalrovia.feature_institution.presentation.state

/** One entry of the user's "today" logs; type is ATTENDANCE, LEAVE, FEE or BUS. */
data class TodayLogItem(
    val id: String,
    val title: String,
    val titleHindi: String,
    val timeOrStatus: String,
    val type: String,
    val iconType: String,
)
