/*
 * Login screen ViewModel; it declares no state or methods yet.
 */
package com.dalrovia.feature_auth.presentation.viewmodel

import androidx.lifecycle.ViewModel

class LoginViewModel : ViewModel()
