package com.dalrovia.feature_institution.domain.model

/** One item of the notices feed (a remark or a calendar event). */
data class ContentFeedItem(
    val id: String,
    val type: String,
    val title: String,
    val description: String? = null,
    val date: String? = null,
)
