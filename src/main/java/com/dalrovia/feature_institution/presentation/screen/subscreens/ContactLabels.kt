package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.MessageCircle
import com.composables.icons.lucide.Phone

/** The label of a "call" button. */
@Composable
internal fun RowScope.CallLabel(isHindi: Boolean) = ContactLabel(Lucide.Phone, if (isHindi) "कॉल करें" else "Call")

/** The label of a "WhatsApp" button. */
@Composable
internal fun RowScope.WhatsAppLabel(isHindi: Boolean) = ContactLabel(Lucide.MessageCircle, if (isHindi) "व्हाट्सएप" else "WhatsApp")

@Composable
private fun ContactLabel(icon: ImageVector, text: String) {
    Icon(icon, contentDescription = null, modifier = Modifier.size(16.dp))
    Spacer(Modifier.width(6.dp))
    Text(text, fontSize = 13.sp, fontWeight = FontWeight.SemiBold)
}

/**
 * [phone] as WhatsApp's click-to-chat link wants it: digits only, with India's 91 put before a
 * 10-digit number ("+91 98765-43210" and "9876543210" both give "919876543210").
 */
internal fun getWhatsAppNumber(phone: String): String {
    val digits = phone.filter { it.isDigit() }
    return if (digits.length == 10) "91$digits" else digits
}
