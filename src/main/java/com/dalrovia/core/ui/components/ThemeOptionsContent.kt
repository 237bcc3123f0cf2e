/*
 * Lists three theme choices as tappable rows, each with a radio button and a localized label.
 * Tapping either the row or its radio button stores the choice under the "theme" preference key,
 * reports it through onThemeChange and closes the theme dialog by setting showThemeDialog to
 * false. The radio marked selected is the one whose key equals currentTheme, so the caller must
 * pass the value currently in use.
 */
package com.dalrovia.core.ui.components

import android.content.SharedPreferences
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.dalrovia.core.ui.colors.AppColors

/**
 * Theme Options Content (Selection List)
 */
@Composable
internal fun ThemeOptionsContent(
    isHindi: Boolean,
    prefs: SharedPreferences,
    onThemeChange: (String) -> Unit,
    showThemeDialog: MutableState<Boolean>,
    currentTheme: String
) {
    // Pairs each stored key with its label, and the Hindi labels keep the English name in
    // parentheses. Only these three keys are ever written by this list.
    val options = listOf(
        "system" to if (isHindi) "सिस्टम डिफ़ॉल्ट (System Default)" else "System Default",
        "light" to if (isHindi) "लाइट थीम (Light Theme)" else "Light Theme",
        "dark" to if (isHindi) "डार्क थीम (Dark Theme)" else "Dark Theme"
    )

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Destructures each pair, so value is what gets saved and label is what is shown.
        options.forEach { (value, label) ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        // apply writes asynchronously, so the callback that follows passes the
                        // value on instead of relying on the preference being read back at once.
                        prefs.edit().putString("theme", value).apply()
                        onThemeChange(value) // Immediate UI update
                        // Setting the caller-owned state to false hides the dialog once the choice
                        // has been saved.
                        showThemeDialog.value = false
                    }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Repeats the row's click handling, so tapping the radio itself saves and closes
                // the same way; if currentTheme matches no key, no radio shows as selected.
                RadioButton(
                    selected = (currentTheme == value),
                    onClick = {
                        prefs.edit().putString("theme", value).apply()
                        onThemeChange(value) // Immediate UI update
                        showThemeDialog.value = false
                    },
                    colors = RadioButtonDefaults.colors(
                        selectedColor = AppColors.emeraldGreen
                    )
                )
                Spacer(modifier = Modifier.width(12.dp))
                Text(
                    text = label,
                    color = MaterialTheme.colorScheme.onBackground,
                    fontSize = 15.sp
                )
            }
        }
    }
}
