/*
 * Shows a full-width column of three tappable contact rows for phone, email and headquarters,
 * separated by two inset dividers. `isHindi` picks each label, action label and address between
 * Hindi and English. The four colors pass unchanged into every `LegalContactRow`. Each row's click
 * builds an implicit `Intent` and starts it through the stored `context`, so the system picks the
 * app that handles it.
 */
package com.dalrovia.core.ui.components

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Mail
import com.composables.icons.lucide.MapPin
import com.composables.icons.lucide.Phone

/**
 * Holds only fixed inputs and no mutable state. `context` is read only inside the click lambdas,
 * when a row is tapped, not while composing.
 */
class AboutContactsContent(
    private val isHindi: Boolean,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val innerBg: Color,
    private val cardBorder: Color,
    private val context: Context
) {

    /**
     * Reads only constructor values. Calling it twice on the same instance draws the same rows in
     * the same order.
     */
    @Composable
    fun Content() {

        Column(
            modifier = Modifier.fillMaxWidth()
        ) {

            // `ACTION_DIAL` opens the dialer with the number filled in but does not place the
            // call, so the user still has to confirm it.
            LegalContactRow(

                icon = Lucide.Phone,

                label =
                    if (isHindi) "हेल्पलाइन नंबर"
                    else "Support Phone",

                value = "+91-0000000000",

                actionLabel =
                    if (isHindi) "कॉल करें"
                    else "Call",

                textPrimary = textPrimary,

                textSecondary = textSecondary,

                iconBgColor = innerBg,

                iconBorder = cardBorder,

                onClick = {

                    val intent =
                        Intent(
                            Intent.ACTION_DIAL,
                            Uri.parse("tel:0000000000")
                        )

                    context.startActivity(intent)
                }
            )

            // Inset 64.dp from the start and 16.dp from the end, so the line does not span the
            // full row. The 0.7 alpha makes it fainter than `cardBorder` itself.
            Divider(
                modifier = Modifier.padding(
                    start = 64.dp,
                    end = 16.dp
                ),
                thickness = 0.5.dp,
                color = cardBorder.copy(alpha = 0.7f)
            )

            LegalContactRow(

                icon = Lucide.Mail,

                label =
                    if (isHindi) "आधिकारिक ईमेल"
                    else "Support Email",

                value = "support@company.example",

                actionLabel =
                    if (isHindi) "ईमेल"
                    else "Email",

                textPrimary = textPrimary,

                textSecondary = textSecondary,

                iconBgColor = innerBg,

                iconBorder = cardBorder,

                onClick = {

                    val intent =
                        Intent(Intent.ACTION_SENDTO).apply {

                            // With `ACTION_SENDTO`, only apps that handle the `mailto` scheme are
                            // offered. The recipient comes from the URI, not from an extra.
                            data =
                                Uri.parse("mailto:support@company.example")
                        }

                    context.startActivity(intent)
                }
            )

            Divider(
                modifier = Modifier.padding(
                    start = 64.dp,
                    end = 16.dp
                ),
                thickness = 0.5.dp,
                color = cardBorder.copy(alpha = 0.7f)
            )

            // Declared once so the English row text and the map query below use the same string.
            val fullAddress =
                "Ward No - 00, Examplenagar, State - 000000"

            // The click builds a `geo:0,0?q=` URI, which asks for a place search by text rather
            // than a coordinate. `Uri.encode` escapes spaces and commas, so "Ward No" becomes
            // "Ward%20No" inside the query.
            LegalContactRow(

                icon = Lucide.MapPin,

                label =
                    if (isHindi) "मुख्यालय"
                    else "Headquarters",

                value =
                    if (isHindi) {

                        "वार्ड नंबर - 00, उदाहरणनगर, राज्य - 000000"

                    } else {

                        // In English mode, the shown text and the searched text are identical.
                        fullAddress
                    },

                actionLabel =
                    if (isHindi) "मानचित्र"
                    else "Map",

                textPrimary = textPrimary,

                textSecondary = textSecondary,

                iconBgColor = innerBg,

                iconBorder = cardBorder,

                onClick = {

                    // The map search always uses the English address
                    val mapUri =
                        Uri.parse("geo:0,0?q=${Uri.encode(fullAddress)}")

                    val intent =
                        Intent(Intent.ACTION_VIEW, mapUri)

                    context.startActivity(intent)
                }
            )
        }
    }
}
