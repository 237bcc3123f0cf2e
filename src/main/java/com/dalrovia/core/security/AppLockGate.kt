/*
 * Puts an app lock in front of the signed-in content. The gate owns the locked flag: it starts
 * from AppSecurityManager.isLockActive and is set again by a lifecycle observer that measures how
 * long the app stayed in the background. While the flag is set, the lock screen is shown. That
 * screen checks the typed PIN with verifyPin, and when biometric unlock is enabled and the device
 * can use it, it opens the system biometric prompt. Both routes end in the same onUnlock callback,
 * which clears the gate's flag and brings the content back.
 */
package com.dalrovia.core.security

import android.content.Context
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.os.SystemClock
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.composables.icons.lucide.LockKeyhole
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_institution.presentation.screen.subscreens.PinEntryField

/**
 * Shows [content] only after the app lock is passed: with the lock on (a PIN set in the security
 * settings), the PIN is asked, and biometrics offered when enabled, each time this gate is first
 * shown, that is at each start of the activity, and again when the app comes back to the
 * foreground after the auto-lock timeout.
 */
@Composable
fun AppLockGate(isDark: Boolean, isHindi: Boolean, content: @Composable () -> Unit) {
    val context = LocalContext.current
    // Remembered for as long as the gate stays composed. Its properties read preferences on each
    // access, so a lock setting changed in the dashboard counts at the next ON_START.
    val securityManager = remember { AppSecurityManager(context) }
    // Read only at first composition; after that only the ON_START check below sets the flag, so
    // turning the lock on inside the dashboard locks nothing until the app comes back from the
    // background.
    var locked by remember { mutableStateOf(securityManager.isLockActive) }
    val lifecycleOwner = LocalLifecycleOwner.current
    DisposableEffect(lifecycleOwner) {
        // -1 means no stop has been seen. addObserver replays the events up to the current state,
        // including ON_START, and this value keeps that replay from locking the app.
        var stoppedAt = -1L
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_STOP -> stoppedAt = SystemClock.elapsedRealtime()
                // elapsedRealtime keeps counting in deep sleep. With the default timeout of 60000
                // ms, a stop at 100000 and a start at 130000 is 30000 ms away and leaves the app
                // open; a start at 170000 is 70000 ms away and locks it. isLockActive is checked
                // again, so a lock turned off meanwhile doesn't lock.
                Lifecycle.Event.ON_START -> if (stoppedAt >= 0 &&
                    SystemClock.elapsedRealtime() - stoppedAt >= securityManager.autoLockTimeout &&
                    securityManager.isLockActive
                ) locked = true
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // The observer is removed when the gate leaves composition or the owner changes, so it
        // can't set the flag of a gate that is gone.
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }
    // While locked, content is out of the composition, so the state it remembers is rebuilt after
    // unlocking.
    if (locked) AppLockScreen(securityManager, isDark, isHindi) { locked = false } else content()
}

@Composable
private fun AppLockScreen(securityManager: AppSecurityManager, isDark: Boolean, isHindi: Boolean, onUnlock: () -> Unit) {
    val context = LocalContext.current
    val pinInput = remember { mutableStateOf("") }
    // Uses the length of the saved PIN, not the length chosen for a later PIN, so the field
    // matches the PIN verifyPin will check.
    val pinLength = remember { mutableStateOf(securityManager.storedPinLength) }
    val notConfirming = remember { mutableStateOf(false) }
    val unused = remember { mutableStateOf("") }
    var wrongPin by remember { mutableStateOf(false) }
    // Computed again on each recomposition; capabilityState asks BiometricManager each time.
    val useBiometrics = securityManager.isBiometricEnabled &&
        securityManager.capabilityState is AppSecurityManager.BiometricCapability.Available
    // Keyed on Unit, so the prompt opens once each time the lock screen enters the composition,
    // which is each time the gate locks.
    LaunchedEffect(Unit) { if (useBiometrics) promptBiometrics(context, isHindi, onUnlock) }

    val textPrimary = if (isDark) AppColors.darkTextPrimary else Color(0xFF0F172A)
    val textSecondary = if (isDark) AppColors.darkTextSecondary else Color(0xFF64748B)
    val primaryColor = AppColors.emeraldGreen
    Column(
        modifier = Modifier.fillMaxSize().background(if (isDark) AppColors.darkCanvas else Color.White).padding(32.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(Lucide.LockKeyhole, contentDescription = null, tint = primaryColor, modifier = Modifier.size(40.dp))
        Text(if (isHindi) "ऐप लॉक है" else "App locked", color = textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        Text(
            if (wrongPin) (if (isHindi) "गलत पिन, फिर से प्रयास करें" else "Wrong PIN, try again") else (if (isHindi) "अपना पिन दर्ज करें" else "Enter your PIN"),
            color = if (wrongPin) Color(0xFFEF4444) else textSecondary, fontSize = 13.sp
        )
        Surface(
            modifier = Modifier.fillMaxWidth().height(56.dp),
            shape = RoundedCornerShape(14.dp),
            color = if (isDark) AppColors.darkInset else Color(0xFFF8FAFC),
            border = BorderStroke(1.dp, if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0))
        ) {
            // The same pinInput state is passed both as the current text and as a holder, and the
            // button below reads it.
            PinEntryField(textPrimary, primaryColor, pinInput.value, textSecondary, pinLength, notConfirming, pinInput, unused)
        }
        Button(
            onClick = {
                wrongPin = !securityManager.verifyPin(pinInput.value)
                pinInput.value = ""
                if (!wrongPin) onUnlock()
            },
            enabled = pinInput.value.isNotEmpty(),
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(containerColor = primaryColor)
        ) { Text(if (isHindi) "अनलॉक करें" else "Unlock", color = Color.White) }
        if (useBiometrics) {
            // Lets the user open the prompt again after dismissing it with the negative button.
            TextButton(onClick = { promptBiometrics(context, isHindi, onUnlock) }) {
                Text(if (isHindi) "बायोमेट्रिक से खोलें" else "Use fingerprint / face", color = primaryColor)
            }
        }
    }
}

/** The system's biometric prompt; only a success unlocks, cancelling leaves the PIN to enter. */
private fun promptBiometrics(context: Context, isHindi: Boolean, onUnlock: () -> Unit) {
    // The empty negative-button listener only closes the prompt, and the callback overrides only
    // success, so errors and failed matches leave the lock screen as it is.
    BiometricPrompt.Builder(context)
        .setTitle(if (isHindi) "VidyaSetu अनलॉक करें" else "Unlock VidyaSetu")
        .setNegativeButton(if (isHindi) "पिन का उपयोग करें" else "Use PIN", context.mainExecutor) { _, _ -> }
        .build()
        .authenticate(CancellationSignal(), context.mainExecutor, object : BiometricPrompt.AuthenticationCallback() {
            // Runs on the main executor, so onUnlock writes the gate's Compose state on the main
            // thread.
            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) = onUnlock()
        })
}
