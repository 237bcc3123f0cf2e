/*
 * Copies each field of a fetched app_versions row, unchanged, into the domain model.
 */
package com.dalrovia.core.update.data.mapper

import com.dalrovia.core.update.data.remote.dto.AppVersionDto
import com.dalrovia.core.update.domain.model.AppVersionInfo

fun AppVersionDto.toDomain(): AppVersionInfo =
    AppVersionInfo(versionCode = versionCode, versionName = versionName, isForceUpdate = isForceUpdate, updateUrl = updateUrl)
