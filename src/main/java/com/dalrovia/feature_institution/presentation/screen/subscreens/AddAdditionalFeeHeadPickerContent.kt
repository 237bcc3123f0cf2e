/*
 * Renders the second step of an additional-fee form: a bordered field that shows the chosen fee
 * head and opens a wheel picker listing the supplied fee heads. The caller owns two MutableState
 * holders and passes them in. One flag says whether the picker is open, and the other holds the
 * selected option. Tapping the field sets the flag. The picker's dismiss and select callbacks
 * clear it, and a selection also writes the picked option back for the caller to read.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.icons.lucide.ChevronDown
import com.composables.icons.lucide.CreditCard
import com.composables.icons.lucide.Lucide
import com.dalrovia.core.ui.components.VidyaSetuPickerItem
import com.dalrovia.core.ui.components.VidyaSetuWheelPicker
import com.dalrovia.core.ui.components.noRippleClickable

/**
 * Implementing a composable function type lets an instance be used wherever composable content is
 * expected. Because invoke reads the passed MutableState values, changes made by either the caller
 * or the picker recompose this content.
 */
internal class AddAdditionalFeeHeadPickerContent(
    private val isHindi: Boolean,
    private val textPrimary: Color,
    private val insetBg: Color,
    private val insetBorder: Color,
    private val isFeeHeadDropdownExpanded: MutableState<Boolean>,
    private val displayFeeHeads: List<FeeHeadOption>,
    private val isDark: Boolean,
    private val textSecondary: Color,
    private val selectedFeeHead: MutableState<FeeHeadOption?>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
            Text(text = if (isHindi) "2. अतिरिक्त फीस का प्रकार" else "2. Select Fee Head", fontSize = 14.5.sp, fontWeight = FontWeight.Bold, color = textPrimary)
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(12.dp))
                    .background(insetBg)
                    .border(1.dp, insetBorder, RoundedCornerShape(12.dp))
                    .noRippleClickable { isFeeHeadDropdownExpanded.value = true }
                    .padding(horizontal = 12.dp, vertical = 11.dp)
            ) {
                // When nothing is selected, this shows a prompt in the current language. The
                // colour below uses the same null test, so the placeholder appears in the
                // secondary colour and a real selection in the primary one.
                val selectedFeeHeadName = selectedFeeHead.value?.name ?: if (isHindi) "अतिरिक्त फीस का प्रकार चुनें..." else "Select Fee Head..."
                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
                    // Weight with fill set to false lets the text take only the width it needs,
                    // capped at what the chevron leaves. A long name is cut to one ellipsized line
                    // instead of pushing the icon out of the row.
                    Text(
                        text = selectedFeeHeadName,
                        fontSize = 13.5.sp,
                        fontWeight = FontWeight.Medium,
                        color = if (selectedFeeHead.value == null) textSecondary else textPrimary,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        modifier = Modifier.weight(1f, fill = false)
                    )
                    Icon(Lucide.ChevronDown, contentDescription = null, tint = textSecondary, modifier = Modifier.size(16.dp))
                }

                // Picker items are rebuilt only when the list or language key changes. Each item
                // keeps its FeeHeadOption as extraData, so the selection callback can store the
                // original option directly. For example, an option named Lab Fee with code LAB
                // becomes an item titled Lab Fee with subtitle LAB.
                val pickerItems = remember(displayFeeHeads, isHindi) {
                    displayFeeHeads.map { feeHead ->
                        VidyaSetuPickerItem(
                            id = feeHead.id,
                            title = feeHead.name,
                            subtitle = feeHead.code,
                            icon = Lucide.CreditCard,
                            extraData = feeHead
                        )
                    }
                }

                // The picker's visibility follows the shared flag, and selectedId is null while
                // nothing is chosen. Dismissing only closes the picker and leaves the current
                // selection unchanged. Choosing an item first stores it, then closes the picker.
                VidyaSetuWheelPicker(
                    isOpen = isFeeHeadDropdownExpanded.value,
                    title = if (isHindi) "अतिरिक्त फीस का प्रकार चुनें" else "Select Additional Fee Head",
                    items = pickerItems,
                    selectedId = selectedFeeHead.value?.id,
                    isDark = isDark,
                    isHindi = isHindi,
                    onDismiss = { isFeeHeadDropdownExpanded.value = false },
                    onItemSelected = { item ->
                        selectedFeeHead.value = item.extraData
                        isFeeHeadDropdownExpanded.value = false
                    }
                )
            }
        }
    }
}
