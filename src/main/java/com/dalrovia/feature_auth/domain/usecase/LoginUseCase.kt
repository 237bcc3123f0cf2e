package com.dalrovia.feature_auth.domain.usecase

/**
 * Login Use Case
 */
class LoginUseCase
