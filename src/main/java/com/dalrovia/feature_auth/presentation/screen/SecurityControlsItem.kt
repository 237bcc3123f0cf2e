/*
 * Renders a security-controls section as a lazy list item: a localized header from
 * DeviceSectionHeader, an 8 dp gap, then a full-width tinted card that starts device revocation
 * when tapped. The caller owns the coroutine scope and every state holder, and a tap launches
 * revokeTrustedDevice in that scope with the holders themselves. The card is clickable only while
 * isLoadingState is false. Reading that value during composition makes the item recompose whenever
 * loading starts or ends, so the click is switched off and back on without extra wiring.
 */
package com.dalrovia.feature_auth.presentation.screen

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Security controls list item: section header followed by the revocation button
@Composable
fun LazyItemScope.SecurityControlsItem(
    isHindi: Boolean,
    isDark: Boolean,
    scope: CoroutineScope,
    repository: TrustedDeviceRepository,
    context: Context,
    isLoadingState: MutableState<Boolean>,
    activeUserIdState: MutableState<String>,
    activeUserEmailState: MutableState<String>,
    isTrustedState: MutableState<Boolean>,
    publicKeyPemState: MutableState<String?>
) {
    // Column — vertical arrangement
    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top
    ) {
        // Header
        DeviceSectionHeader(
            if (isHindi) {
                "सुरक्षा नियंत्रण (Revocation)"
            } else {
                "Security Controls"
            }
        )

        // Spacer
        Spacer(modifier = Modifier.height(8.dp))

        // Shape variables
        val shape = RoundedCornerShape(16.dp)
        // isDark switches between two fixed fill colors for the card, independent of any theme.
        val surfaceColor = if (isDark) {
            Color(0xFF241416)
        } else {
            Color(0xFFFEF2F2)
        }
        // The outline uses a fixed color at 35% opacity, so it stays faint against either fill.
        val borderSubtle = BorderStroke(
            width = 1.dp,
            color = Color(0xFFEF4444).copy(alpha = 0.35f)
        )

        // Revocation button state
        val enabled = !isLoadingState.value

        // Remember makes onClick a stable lambda
        // Is se recomposition pe lambda recreate nahi hoga
        val onClick: () -> Unit = remember(scope, repository, context, isHindi) {
            {
                // Launching in the caller's scope lets the click handler return at once. The
                // revocation runs only while that scope is active and is cancelled along with it.
                scope.launch {
                    // The MutableState holders are passed rather than their current values, so
                    // whatever revokeTrustedDevice reads or sets goes through the same state that
                    // drives enabled here.
                    revokeTrustedDevice(
                        repository = repository,
                        context = context,
                        isHindi = isHindi,
                        isLoading = isLoadingState,
                        activeUserId = activeUserIdState,
                        activeUserEmail = activeUserEmailState,
                        isTrusted = isTrustedState,
                        publicKeyPem = publicKeyPemState
                    )
                }
            }
        }

        // Surface — full-width revocation button
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .clickable(
                    enabled = enabled,
                    onClick = onClick
                ),
            shape = shape,
            color = surfaceColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = borderSubtle
        ) {
            // Extract revocation button content into separate composable
            RevocationButtonContent(
                isHindi = isHindi,
                isDark = isDark
            )
        }
    }
}
