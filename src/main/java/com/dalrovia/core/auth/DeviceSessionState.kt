package com.dalrovia.core.auth

/** What the backend says of this device's session; RETRY_LATER when it can't be told yet. */
enum class DeviceSessionState {
    ACTIVE, REVOKED, MISSING, REAUTHENTICATION_REQUIRED, RETRY_LATER
}
