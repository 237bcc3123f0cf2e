package com.dalrovia.feature_institution.domain.model

/** Whether the user is linked to an organization, and whether that link is approved. */
enum class ConnectionState {
    NOT_CONNECTED,
    PENDING_APPROVAL,
    CONNECTED,
}
