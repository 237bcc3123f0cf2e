/*
 * Builds one screen whose form is chosen by two nullable step states. A non-null otpStep shows the
 * emailed-code sign-in; otherwise a non-null forgotStep shows the reset flow; otherwise the
 * password form appears, with one quick sign-in button per trusted account. Backend calls go
 * through submit, which sets isLoading around the call, disabling every button, and then either
 * toasts the mapped error or runs the success block. The email and code fields are shared by the
 * flows. The toast is held as a message state plus a visibility state, and an effect keyed on both
 * hides it.
 */
package com.dalrovia.feature_auth.presentation.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.auth.SessionManager
import com.dalrovia.core.network.NetworkErrorMapper
import com.dalrovia.core.security.CryptoManager
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.ToastMessage
import com.dalrovia.core.ui.components.ToastType
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository
import com.dalrovia.feature_auth.domain.repository.AuthRepository
import com.dalrovia.feature_auth.presentation.component.ForgotPasswordStep
import com.dalrovia.feature_auth.presentation.component.LoginOtpStep
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * The sign-in screen: email and password, an emailed code, forgot password, and quick sign-in for
 * the accounts this device trusts. Empty fields are refused before any call; every outcome shows
 * as a toast, and a sign-in ends in onLoginSuccess once its welcome toast has shown.
 */
@Composable
fun LoginScreen(
    authRepository: AuthRepository,
    sessionManager: SessionManager,
    trustedDeviceRepository: TrustedDeviceRepository,
    isDark: Boolean,
    isHindi: Boolean,
    onLoginSuccess: () -> Unit
) {
    fun tr(en: String, hi: String) = if (isHindi) hi else en
    val scope = rememberCoroutineScope()
    // The field states outlive flow switches: an email typed in the password form carries into the
    // code and reset forms.
    val email = remember { mutableStateOf("") }
    val password = remember { mutableStateOf("") }
    val code = remember { mutableStateOf("") }
    val newPassword = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    // Starts with an empty title and stays hidden until showToast turns true.
    val toastMessage = remember { mutableStateOf(ToastMessage(title = "")) }
    val showToast = remember { mutableStateOf(false) }
    // null: the password form; else the step of the emailed-code sign-in or of the reset.
    val otpStep = remember { mutableStateOf<LoginOtpStep?>(null) }
    val forgotStep = remember { mutableStateOf<ForgotPasswordStep?>(null) }
    // Read once at first composition; this remember has no key, so later changes to the trusted
    // accounts are not picked up here.
    val trustedAccounts = remember { sessionManager.getTrustedAccounts() }

    fun toast(title: String, description: String?, type: ToastType) {
        toastMessage.value = ToastMessage(title, description, type)
        showToast.value = true
    }

    fun fieldsFilled(vararg fields: String): Boolean {
        if (fields.all { it.isNotBlank() }) return true
        toast(tr("Missing details", "जानकारी अधूरी है"), tr("Please fill in every field.", "कृपया सभी फ़ील्ड भरें।"), ToastType.Warning)
        return false
    }

    // Runs one backend step with the buttons disabled; a failure shows under failureTitle.
    fun submit(failureTitle: String, call: suspend () -> Result<Unit>, onSuccess: suspend () -> Unit) {
        // Launched in the screen's scope; isLoading stays true across the call, so every button is
        // disabled until it returns.
        scope.launch {
            isLoading.value = true
            val result = call()
            isLoading.value = false
            // toast returns Unit, which is non-null, so the elvis runs onSuccess only when the
            // Result holds no exception.
            result.exceptionOrNull()?.let {
                toast(failureTitle, NetworkErrorMapper.parseErrorMessage(it), ToastType.Error)
            } ?: onSuccess()
        }
    }

    // The other ways in end as performLogin does: a welcome toast, then the dashboard.
    suspend fun welcome() {
        // Hides its own toast after 2200 ms, before the general 3500 ms timer, and only then calls
        // onLoginSuccess.
        toast(tr("Welcome Back", "फिर से स्वागत है"), tr("Successfully signed in to VidyaSetu AI", "VidyaSetu AI में साइन इन हो गया"), ToastType.Success)
        delay(2200)
        showToast.value = false
        onLoginSuccess()
    }

    // Keyed on both the message and the flag, so any toast that changes either key restarts the
    // 3500 ms timer.
    LaunchedEffect(toastMessage.value, showToast.value) {
        // Every toast fades after a while; performLogin and welcome() hide theirs sooner.
        if (showToast.value) {
            delay(3500)
            showToast.value = false
        }
    }

    val background = if (isDark) AppColors.DarkCanvas else Color.White
    val textPrimary = if (isDark) AppColors.DarkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.DarkTextSecondary else Color(0xFF64748B)
    // A single flag gates every button and link below.
    val enabled = !isLoading.value

    Box(modifier = Modifier.fillMaxSize().background(background)) {
        Column(
            modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(24.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Text("VidyaSetu", color = AppColors.EmeraldGreen, fontSize = 28.sp, fontWeight = FontWeight.Bold)
            Text(tr("Sign in to continue", "जारी रखने के लिए साइन इन करें"), color = textSecondary, fontSize = 14.sp)

            // otpStep is checked first, so it wins if both steps are set. The entry links set only
            // one step, and Back clears both.
            val otp = otpStep.value
            val forgot = forgotStep.value
            when {
                otp != null -> {
                    Text(tr("Sign in with a code", "कोड से साइन इन"), color = textPrimary, fontWeight = FontWeight.SemiBold)
                    // Any step other than ENTER_EMAIL shows the code entry.
                    if (otp == LoginOtpStep.ENTER_EMAIL) {
                        LoginField(email, tr("Email", "ईमेल"), KeyboardType.Email)
                        LoginButton(tr("Send code", "कोड भेजें"), enabled) {
                            if (fieldsFilled(email.value)) submit(tr("Could not send code", "कोड नहीं भेजा जा सका"),
                                { authRepository.sendLoginOtp(email.value) }) {
                                toast(tr("Code sent", "कोड भेजा गया"), email.value.trim(), ToastType.Info)
                                // Switches to code entry only after the send succeeded. The email
                                // typed here is reused for verification.
                                otpStep.value = LoginOtpStep.ENTER_OTP
                            }
                        }
                    } else {
                        LoginField(code, tr("Code", "कोड"), KeyboardType.Number)
                        LoginButton(tr("Verify and sign in", "सत्यापित करें"), enabled) {
                            // Verifies against the email from the previous step, which is still
                            // held in the shared field.
                            if (fieldsFilled(code.value)) submit(tr("Login Failed", "लॉगिन विफल"),
                                { authRepository.verifyLoginOtp(email.value, code.value) }) {
                                // As after a password sign-in, the device's key is made and registered for quick sign-in.
                                sessionManager.userId?.let {
                                    CryptoManager.generateOrGetKeyPair(it)
                                    trustedDeviceRepository.registerDevicePublicKey(it, email.value.trim())
                                }
                                welcome()
                            }
                        }
                    }
                }
                forgot != null -> {
                    Text(tr("Reset password", "पासवर्ड रीसेट करें"), color = textPrimary, fontWeight = FontWeight.SemiBold)
                    val failure = tr("Password reset failed", "पासवर्ड रीसेट विफल")
                    // Each reset step advances forgotStep only after its call succeeds.
                    when (forgot) {
                        ForgotPasswordStep.ENTER_EMAIL -> {
                            LoginField(email, tr("Email", "ईमेल"), KeyboardType.Email)
                            LoginButton(tr("Send reset code", "रीसेट कोड भेजें"), enabled) {
                                if (fieldsFilled(email.value)) submit(failure, { authRepository.sendPasswordResetOtp(email.value) }) {
                                    toast(tr("Code sent", "कोड भेजा गया"), email.value.trim(), ToastType.Info)
                                    forgotStep.value = ForgotPasswordStep.ENTER_OTP
                                }
                            }
                        }
                        ForgotPasswordStep.ENTER_OTP -> {
                            LoginField(code, tr("Code", "कोड"), KeyboardType.Number)
                            LoginButton(tr("Verify code", "कोड सत्यापित करें"), enabled) {
                                if (fieldsFilled(code.value)) submit(failure, { authRepository.verifyRecoveryOtp(email.value, code.value) }) {
                                    // Only a verified code reaches the new-password step.
                                    forgotStep.value = ForgotPasswordStep.ENTER_NEW_PASSWORD
                                }
                            }
                        }
                        ForgotPasswordStep.ENTER_NEW_PASSWORD -> {
                            LoginField(newPassword, tr("New password", "नया पासवर्ड"), KeyboardType.Password, secret = true)
                            LoginButton(tr("Update password", "पासवर्ड बदलें"), enabled) {
                                if (fieldsFilled(newPassword.value)) submit(failure, { authRepository.updatePassword(newPassword.value) }) {
                                    toast(tr("Password updated", "पासवर्ड बदल गया"), tr("Sign in with your new password.", "नए पासवर्ड से साइन इन करें।"), ToastType.Success)
                                    // Clears both password fields and returns to the password form
                                    // with the email kept, ready for a sign-in with the new
                                    // password.
                                    newPassword.value = ""
                                    password.value = ""
                                    forgotStep.value = null
                                }
                            }
                        }
                    }
                }
                else -> {
                    // The quick sign-in section appears only when the device holds trusted
                    // accounts.
                    if (trustedAccounts.isNotEmpty()) {
                        Text(tr("Quick sign-in on this device", "इस डिवाइस पर त्वरित साइन इन"), color = textPrimary, fontWeight = FontWeight.SemiBold)
                        trustedAccounts.forEach { account ->
                            OutlinedButton(
                                onClick = {
                                    submit(tr("Login Failed", "लॉगिन विफल"), {
                                        // The signature step yields a tokenHash, which is used to
                                        // sign in. mapCatching passes a failure of the first step
                                        // through untouched, and getOrThrow turns a failure of the
                                        // second into a failed Result, so submit shows one Login
                                        // Failed toast for either.
                                        trustedDeviceRepository.authenticateWithHardwareSignature(account.email, account.userId)
                                            .mapCatching { tokenHash ->
                                                authRepository.signInWithTrustedDeviceToken(account.email, tokenHash).getOrThrow()
                                            }
                                    }) { welcome() }
                                },
                                enabled = enabled,
                                modifier = Modifier.fillMaxWidth(),
                                shape = RoundedCornerShape(12.dp)
                            ) { Text(tr("Continue as ", "इस रूप में जारी रखें: ") + account.email) }
                        }
                    }
                    LoginField(email, tr("Email", "ईमेल"), KeyboardType.Email)
                    LoginField(password, tr("Password", "पासवर्ड"), KeyboardType.Password, secret = true)
                    LoginButton(tr("Sign in", "साइन इन करें"), enabled) {
                        // performLogin receives the loading, field and toast states, the scope and
                        // onLoginSuccess directly, so it runs outside submit.
                        if (fieldsFilled(email.value, password.value)) scope.launch {
                            performLogin(
                                authRepository, isLoading, email, password, sessionManager, scope,
                                toastMessage, showToast, trustedDeviceRepository, onLoginSuccess
                            )
                        }
                    }
                }
            }
            // Both entry links clear the shared code field before opening their flow.
            if (otp == null && forgot == null) {
                TextButton(onClick = { code.value = ""; otpStep.value = LoginOtpStep.ENTER_EMAIL }, enabled = enabled) {
                    Text(tr("Sign in with email code", "ईमेल कोड से साइन इन करें"), color = AppColors.EmeraldGreen)
                }
                TextButton(onClick = { code.value = ""; forgotStep.value = ForgotPasswordStep.ENTER_EMAIL }, enabled = enabled) {
                    Text(tr("Forgot password?", "पासवर्ड भूल गए?"), color = AppColors.EmeraldGreen)
                }
            } else {
                // Resets both steps, so the password form shows again with the fields kept.
                TextButton(onClick = { otpStep.value = null; forgotStep.value = null }, enabled = enabled) {
                    Text(tr("Back to password sign-in", "पासवर्ड साइन इन पर वापस जाएँ"), color = textSecondary)
                }
            }
        }
        // Drawn last in the Box so it sits above the scrolling form, at the top centre.
        if (showToast.value) LoginToast(toastMessage.value, isDark, Modifier.align(Alignment.TopCenter))
    }
}

/**
 * Writes each edit straight back into the given state; secret masks the text as a password.
 */
@Composable
private fun LoginField(state: MutableState<String>, label: String, keyboardType: KeyboardType, secret: Boolean = false) {
    OutlinedTextField(
        value = state.value,
        onValueChange = { state.value = it },
        label = { Text(label) },
        singleLine = true,
        visualTransformation = if (secret) PasswordVisualTransformation() else androidx.compose.ui.text.input.VisualTransformation.None,
        keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
        modifier = Modifier.fillMaxWidth()
    )
}

@Composable
private fun LoginButton(text: String, enabled: Boolean, onClick: () -> Unit) {
    Button(
        onClick = onClick,
        enabled = enabled,
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.EmeraldGreen, contentColor = Color.White)
    ) { Text(text, fontWeight = FontWeight.Bold) }
}

/**
 * The accent colour follows the toast type and is used for both the border and the title. The
 * description line appears only when it is non-null.
 */
@Composable
private fun LoginToast(message: ToastMessage, isDark: Boolean, modifier: Modifier) {
    val accent = when (message.type) {
        ToastType.Success -> AppColors.EmeraldGreen
        ToastType.Error -> Color(0xFFEF4444)
        ToastType.Warning -> Color(0xFFF59E0B)
        ToastType.Info -> Color(0xFF3B82F6)
    }
    Column(
        modifier = modifier
            .padding(16.dp)
            .fillMaxWidth()
            .background(if (isDark) AppColors.DarkCard else Color.White, RoundedCornerShape(14.dp))
            .border(2.dp, accent, RoundedCornerShape(14.dp))
            .padding(14.dp)
    ) {
        Text(message.title, color = accent, fontWeight = FontWeight.Bold, fontSize = 15.sp)
        message.description?.let {
            // In the light theme, the description uses the Material theme's onSurface colour.
            Text(it, color = if (isDark) AppColors.DarkTextPrimary else MaterialTheme.colorScheme.onSurface, fontSize = 13.sp)
        }
    }
}
