package com.dalrovia.core.update.domain.model

/**
 * Describes the type of available update.
 */
enum class UpdateType {
    /** App is up-to-date; no action needed. */
    NONE,

    /** A newer version exists but the user may dismiss it. */
    OPTIONAL,

    /** A newer version exists and the update is mandatory. */
    FORCE,
}
