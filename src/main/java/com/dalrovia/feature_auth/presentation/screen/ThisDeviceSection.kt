/*
 * Renders the current device's trust card and the account's list of trusted devices, and runs the
 * trust step when the user asks for it. The trust, busy and key state belong to the caller and
 * arrive as isTrusted, isRevoking and publicKeyPem. This code reports changes only through the
 * three callbacks, while the device list is its own remembered state. Trusting first makes sure a
 * key pair exists in CryptoManager, then registers through the repository. On success it hands the
 * PEM and the new trust state up, which re-runs the list load.
 */
package com.dalrovia.feature_auth.presentation.screen

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Smartphone
import com.dalrovia.core.security.CryptoManager
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.feature_auth.data.remote.dto.TrustedDeviceDto
import com.dalrovia.feature_auth.data.repository.TrustedDeviceRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * This device with its trust state and, while it is not trusted, a button that trusts it; below,
 * the account's trusted devices as the server lists them, this one marked by its public key.
 */
@Composable
fun ThisDeviceSection(
    isDark: Boolean,
    activeUserId: String,
    activeUserEmail: String,
    deviceName: String,
    card: Color,
    border: Color,
    textPrimary: Color,
    textSecondary: Color,
    isRevoking: Boolean,
    isTrusted: Boolean,
    publicKeyPem: String?,
    isHindi: Boolean,
    coroutineScope: CoroutineScope,
    repository: TrustedDeviceRepository,
    context: Context,
    onRevokingChange: (Boolean) -> Unit,
    onTrustedChange: (Boolean) -> Unit,
    onPublicKeyPemChange: (String?) -> Unit
) {
    val emerald = AppColors.emeraldGreen
    // The list starts empty, so the empty message shows until the first load returns. It survives
    // recomposition but not leaving the composition.
    var devices by remember { mutableStateOf<List<TrustedDeviceDto>>(emptyList()) }
    // Loaded again after each trust or revocation; a failed load keeps the last list.
    LaunchedEffect(activeUserId, isTrusted) {
        // An empty activeUserId skips the call entirely, so the list keeps whatever it held, which
        // is empty on first show.
        if (activeUserId.isNotEmpty()) devices = repository.getTrustedDevicesForUser(activeUserId).getOrNull() ?: devices
    }

    Column(modifier = Modifier.fillMaxWidth()) {
        DeviceSectionHeader(if (isHindi) "यह डिवाइस (This Device)" else "This Device")
        Spacer(Modifier.height(8.dp))
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = card, border = BorderStroke(1.dp, border)) {
            Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(14.dp)) {
                    Box(modifier = Modifier.size(40.dp).background(emerald.copy(alpha = 0.1f), RoundedCornerShape(10.dp)), contentAlignment = Alignment.Center) {
                        Icon(Lucide.Smartphone, contentDescription = null, tint = emerald, modifier = Modifier.size(20.dp))
                    }
                    Column(modifier = Modifier.weight(1f)) {
                        Text(deviceName, color = textPrimary, fontSize = 14.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis)
                        Text(activeUserEmail, color = textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
                    }
                    // The badge text and color come only from the isTrusted value passed in, not
                    // from whether this device appears in the list below.
                    Text(
                        if (isTrusted) (if (isHindi) "विश्वसनीय" else "Trusted") else (if (isHindi) "विश्वसनीय नहीं" else "Not trusted"),
                        color = if (isTrusted) emerald else textSecondary,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // The button shows only while the device is untrusted and the user is known. It
                // disappears once onTrustedChange(true) leads the caller to pass isTrusted as
                // true.
                if (!isTrusted && activeUserId.isNotEmpty()) {
                    Button(
                        onClick = {
                            coroutineScope.launch {
                                // This sets the caller's busy flag first. Once the caller
                                // recomposes with it, enabled = !isRevoking disables this button
                                // and further taps are ignored while registration runs.
                                onRevokingChange(true)
                                // The key pair is made or reused before registration. Its public
                                // PEM is read from CryptoManager only after registration succeeds.
                                CryptoManager.generateOrGetKeyPair(activeUserId)
                                if (repository.registerDevicePublicKey(activeUserId, activeUserEmail).isSuccess) {
                                    // The PEM is handed up before trust flips. When the list
                                    // reloads on the new isTrusted, the matching row can then
                                    // already be tagged as this device.
                                    onPublicKeyPemChange(CryptoManager.getPublicKeyPem(activeUserId))
                                    onTrustedChange(true)
                                } else {
                                    val msg = if (isHindi) "डिवाइस पर भरोसा नहीं किया जा सका" else "Could not trust this device"
                                    // On failure only a short toast appears. The trust state is
                                    // left as it was, and nothing here removes the key pair made
                                    // above.
                                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show()
                                }
                                // The flag is cleared on both outcomes, so the button enables
                                // again.
                                onRevokingChange(false)
                            }
                        },
                        enabled = !isRevoking,
                        modifier = Modifier.fillMaxWidth(),
                        colors = ButtonDefaults.buttonColors(containerColor = emerald)
                    ) { Text(if (isHindi) "इस डिवाइस पर भरोसा करें" else "Trust this device", color = Color.White) }
                }
            }
        }
        Spacer(Modifier.height(20.dp))
        DeviceSectionHeader(if (isHindi) "आपके विश्वसनीय डिवाइस" else "Your Trusted Devices")
        Spacer(Modifier.height(8.dp))
        Surface(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp), color = card, border = BorderStroke(1.dp, border)) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // The empty message covers both an account with no trusted devices and a list that
                // has not loaded yet or never loaded.
                if (devices.isEmpty()) {
                    Text(if (isHindi) "कोई विश्वसनीय डिवाइस नहीं" else "No trusted devices", color = textSecondary, fontSize = 12.sp, modifier = Modifier.padding(16.dp))
                }
                // Dividers go only between rows because index 0 gets none. For example, three
                // devices draw two dividers.
                devices.forEachIndexed { index, device ->
                    if (index > 0) HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp), thickness = 0.5.dp, color = border)
                    Row(modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 13.dp), verticalAlignment = Alignment.CenterVertically) {
                        Text(device.deviceName, color = textPrimary, fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.weight(1f))
                        // The tag needs a known PEM and an exact string match with the server's
                        // publicKey. Any difference in the PEM text, such as line endings, leaves
                        // this device untagged.
                        if (publicKeyPem != null && device.publicKey == publicKeyPem) {
                            Text(if (isHindi) "यह डिवाइस" else "This device", color = emerald, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                        }
                    }
                }
            }
        }
    }
}
