package com.dalrovia.core.update.data.repository

import com.dalrovia.core.update.data.mapper.toDomain
import com.dalrovia.core.update.data.remote.datasource.VersionRemoteDataSource
import com.dalrovia.core.update.domain.model.AppVersionInfo
import com.dalrovia.core.update.domain.repository.VersionRepository

/**
 * Concrete implementation of [VersionRepository].
 *
 * Delegates remote calls to [VersionRemoteDataSource] and maps the result to
 * [AppVersionInfo] using [toDomain].
 */
class VersionRepositoryImpl(
    private val remoteDataSource: VersionRemoteDataSource,
) : VersionRepository {

    override suspend fun getLatestAppVersion(): Result<AppVersionInfo?> =
        try {
            val dto = remoteDataSource.getLatestVersion()
            // A missing DTO yields a successful null, so callers can tell "no version published"
            // apart from a failed lookup.
            Result.success(dto?.toDomain())
        } catch (e: Exception) {
            // Any exception from the remote call ends up here instead of propagating, so callers
            // always get a Result.
            Result.failure(e)
        }
}
