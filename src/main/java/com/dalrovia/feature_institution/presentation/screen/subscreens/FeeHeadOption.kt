package com.dalrovia.feature_institution.presentation.screen.subscreens

import kotlinx.serialization.Serializable

/** A fee head the admin can assign as an additional fee. */
data class FeeHeadOption(
    val id: String,
    val name: String,
    val code: String?
)

/** A row of `global_fee_heads`, with every column (the client decodes strictly). */
@Serializable
data class RemoteGlobalFeeHeadDto(
    val id: String,
    val name: String,
    val code: String? = null,
    val is_additional: Boolean = false,
    val is_active: Boolean = true,
    val is_deleted: Boolean = false
)
