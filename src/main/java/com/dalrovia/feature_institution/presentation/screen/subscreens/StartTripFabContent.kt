/*
 * Renders the bus trip card in one of two modes, chosen by whether activeTrip is null: a setup
 * form for starting a new trip, or a live summary of the trip in progress. The caller works out
 * every count, color, flag and identifier and passes them in through the constructor. The class
 * only reads them, except for three MutableState holders that it writes on taps: the trip type,
 * the linked morning trip id and the end-trip confirmation flag. In setup mode the selected trip
 * type decides whether the linked-morning section appears, and the Start Trip button checks
 * connectivity before sending a StartBusTrip event to the view model. In active mode the card
 * shows attendance counts, a progress bar and, for an evening drop, the linked morning boarding
 * figure.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.Bus
import com.composables.icons.lucide.Moon
import com.composables.icons.lucide.Sun
import com.dalrovia.core.ui.colors.AppColors
import com.dalrovia.core.ui.components.noRippleClickable
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

internal class StartTripFabContent(
    private val activeTrip: ParentBusTrip?,
    private val hasCompletedMorningTrip: Boolean,
    private val isDark: Boolean,
    private val state: InstitutionUiState,
    private val cardBorder: Color,
    private val innerBg: Color,
    private val canStartTrip: Boolean,
    private val emerald: Color,
    private val context: Context,
    private val isHindi: Boolean,
    private val viewModel: InstitutionViewModel,
    private val parentOrgId: String,
    private val activeSessionId: String,
    private val busId: String,
    private val driverId: String,
    private val textMuted: Color,
    private val totalCount: Int,
    private val completedCount: Int,
    private val textPrimary: Color,
    private val textSecondary: Color,
    private val selectedTripType: MutableState<String>,
    private val selectedMorningTripId: MutableState<String>,
    private val morningBoardedCount: Int,
    private val morningAbsentCount: Int,
    private val cardBg: Color,
    private val showEndTripConfirmation: MutableState<Boolean>,
    private val boardedCount: Int,
    private val droppedCount: Int,
    private val absentCount: Int,
    private val remainingCount: Int,
) : @Composable () -> Unit {
    /**
     * Emits the whole card as one padded Column. It branches once on activeTrip, with null meaning
     * setup mode and non-null meaning active mode. Because activeTrip is a private val, Kotlin
     * smart-casts it to non-null inside the else branch, so activeTrip.tripType is read there
     * without null checks.
     */
    @Composable
    override fun invoke() {
        // The 14dp spacedBy gap is placed only between children that are actually emitted, so
        // conditional sections that are skipped leave no empty gap behind.
        Column(
            modifier = Modifier.padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp)
        ) {
            // Setup mode: there is no active trip, so the user picks a trip type, optionally links
            // a morning round and starts the trip.
            if (activeTrip == null) {
                // ── NO ACTIVE TRIP ──
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The left cluster is a tinted circular bus badge followed by the title and
                    // the total student count.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(38.dp)
                                .background(emerald.copy(alpha = 0.10f), CircleShape),
                            contentAlignment = Alignment.Center
                        ) {
                            // A null contentDescription marks the icon as decorative, so
                            // accessibility services skip it.
                            Icon(Lucide.Bus, null, modifier = Modifier.size(20.dp), tint = emerald)
                        }
                        Spacer(modifier = Modifier.width(10.dp))
                        Column {
                            // Every user-facing string in this file is picked inline with isHindi,
                            // so switching language only needs a new instance with the flag
                            // flipped.
                            Text(if (isHindi) "नई यात्रा शुरू करें" else "Start Bus Trip", color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            // totalCount is appended after the localized prefix. For example, 42
                            // renders as "Total Students: 42".
                            Text((if (isHindi) "कुल विद्यार्थी: " else "Total Students: ") + "$totalCount", color = textSecondary, fontSize = 11.5.sp)
                        }
                    }
                }

                // Trip type selector
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // The first element of each Triple is the raw id that is stored in
                    // selectedTripType and later sent in StartBusTrip. It must match, character
                    // for character, the "Evening_Drop" and "Morning_Pickup" literals compared
                    // later in this file. List order sets the left-to-right order of the two
                    // options.
                    val availableModes = listOf(
                        Triple("Morning_Pickup", if (isHindi) "सुबह का पिकअप" else "Morning Pickup", Lucide.Sun),
                        Triple("Evening_Drop", if (isHindi) "शाम का ड्रॉप" else "Evening Drop", Lucide.Moon)
                    )

                    // Each option gets weight 1f, so the two share the row width equally.
                    // Selection is plain string equality with selectedTripType, so a value other
                    // than the two ids highlights neither option.
                    availableModes.forEach { (tripId, tripLabel, icon) ->
                        val isSelected = selectedTripType.value == tripId
                        Surface(
                            modifier = Modifier
                                .weight(1f)
                                .noRippleClickable {
                                    // Writing the shared state triggers recomposition of its
                                    // readers. This is how the evening-only section below appears
                                    // or disappears as soon as the choice changes.
                                    selectedTripType.value = tripId
                                },
                            color = if (isSelected) emerald.copy(alpha = 0.12f) else innerBg,
                            shape = RoundedCornerShape(10.dp),
                            border = BorderStroke(1.dp, if (isSelected) emerald.copy(alpha = 0.5f) else cardBorder)
                        ) {
                            Row(
                                modifier = Modifier.padding(8.dp),
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Center
                            ) {
                                Icon(
                                    imageVector = icon,
                                    contentDescription = null,
                                    modifier = Modifier.size(11.dp),
                                    tint = if (isSelected) emerald else textSecondary
                                )
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = tripLabel,
                                    color = if (isSelected) emerald else textSecondary,
                                    fontSize = 10.sp,
                                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Medium,
                                    textAlign = TextAlign.Center
                                )
                            }
                        }
                    }
                }

                // Morning round selector for evening drop
                if (selectedTripType.value == "Evening_Drop") {
                    // The linked-round section needs a completed morning trip. When
                    // hasCompletedMorningTrip is false, the requirement warning further down is
                    // shown instead.
                    if (hasCompletedMorningTrip) {
                        // With more than one completed morning round the user must pick one from a
                        // scrollable row. With at most one round, the else branch shows a fixed,
                        // non-selectable card.
                        if (state.todayCompletedMorningTrips.size > 1) {
                            // A caption followed by the horizontal chooser, spaced 6dp apart.
                            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                                Text(
                                    text = if (isHindi) "संबद्ध सुबह का फेरा चुनें:" else "Select Morning Round to Link:",
                                    color = textSecondary,
                                    fontSize = 11.5.sp,
                                    fontWeight = FontWeight.SemiBold
                                )
                                LazyRow(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    contentPadding = PaddingValues(horizontal = 2.dp)
                                ) {
                                    // Items are keyed by trip.id so that each chip keeps its
                                    // identity when the list changes. Lazy lists reject duplicate
                                    // keys, so the ids in todayCompletedMorningTrips must be
                                    // unique.
                                    itemsIndexed(state.todayCompletedMorningTrips, key = { _, trip -> trip.id }) { _, morningTrip ->
                                        val isTripSelected = selectedMorningTripId.value == morningTrip.id
                                        // This Surface overload takes onClick directly. A tap
                                        // stores the trip's id in the shared
                                        // selectedMorningTripId, which the Start Trip button later
                                        // reads.
                                        Surface(
                                            onClick = { selectedMorningTripId.value = morningTrip.id },
                                            shape = RoundedCornerShape(12.dp),
                                            color = if (isTripSelected) emerald.copy(alpha = 0.12f) else innerBg,
                                            border = BorderStroke(
                                                1.5.dp,
                                                if (isTripSelected) emerald.copy(alpha = 0.8f) else cardBorder
                                            )
                                        ) {
                                            val startTimeText = morningTrip.startTime
                                            val endTimeText = morningTrip.endTime
                                            // The chip label is built from both the start and end
                                            // time through formatTripTiming, not from the start
                                            // time alone.
                                            val startTimeLabel = formatTripTiming(startTimeText, endTimeText)

                                            Row(
                                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 8.dp),
                                                horizontalArrangement = Arrangement.spacedBy(8.dp),
                                                verticalAlignment = Alignment.CenterVertically
                                            ) {
                                                // A 14dp status dot: solid emerald with a white tick
                                                // when the chip is selected, and a faint emerald
                                                // circle otherwise.
                                                Box(
                                                    modifier = Modifier
                                                        .size(14.dp)
                                                        .background(
                                                            if (isTripSelected) emerald else emerald.copy(alpha = 0.12f),
                                                            CircleShape
                                                        ),
                                                    contentAlignment = Alignment.Center
                                                ) {
                                                    if (isTripSelected) {
                                                        Text("✓", color = Color.White, fontSize = 8.sp, fontWeight = FontWeight.Bold)
                                                    }
                                                }
                                                // The time label is shown over a fixed "Morning
                                                // Round" caption. Only the time line changes weight
                                                // and color with selection.
                                                Column {
                                                    Text(
                                                        text = startTimeLabel,
                                                        color = if (isTripSelected) emerald else textPrimary,
                                                        fontSize = 11.sp,
                                                        fontWeight = if (isTripSelected) FontWeight.Bold else FontWeight.Medium
                                                    )
                                                    Text(
                                                        text = if (isHindi) "सुबह का फेरा" else "Morning Round",
                                                        color = textSecondary,
                                                        fontSize = 9.sp,
                                                        fontWeight = FontWeight.SemiBold
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        } else {
                            // first() throws on an empty list. This branch therefore relies on
                            // hasCompletedMorningTrip being true only when
                            // todayCompletedMorningTrips holds at least one entry.
                            val trip = state.todayCompletedMorningTrips.first()
                            val startTimeText = trip.startTime
                            val endTimeText = trip.endTime
                            val startTimeLabel = formatTripTiming(startTimeText, endTimeText)
                            // This single-round card has no click handler, so it never writes
                            // selectedMorningTripId. The event sends whatever value that holder
                            // already contains.
                            Surface(
                                modifier = Modifier.fillMaxWidth(),
                                color = innerBg,
                                shape = RoundedCornerShape(10.dp),
                                border = BorderStroke(1.dp, cardBorder)
                            ) {
                                Row(
                                    modifier = Modifier.padding(12.dp),
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.SpaceBetween
                                ) {
                                    Row(verticalAlignment = Alignment.CenterVertically) {
                                        Text("🌅 ", fontSize = 11.sp)
                                        val label = if (isHindi) "सुबह का फेरा" else "Morning Round"
                                        Text(label, color = emerald, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                    }
                                    // The right-aligned column stacks the timing label above a
                                    // "Completed" tag.
                                    Column(horizontalAlignment = Alignment.End) {
                                        Text(startTimeLabel, color = textPrimary, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                                        Text(if (isHindi) "पूरा हुआ" else "Completed", color = emerald, fontSize = 9.5.sp)
                                    }
                                }
                            }
                        }

                        // Preview morning stats
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            color = innerBg,
                            shape = RoundedCornerShape(12.dp),
                            border = BorderStroke(1.dp, cardBorder)
                        ) {
                            // The preview of morning figures is shown for both the single-round
                            // and multi-round layouts, directly under the round selector.
                            Column(
                                modifier = Modifier.padding(horizontal = 12.dp, vertical = 9.dp),
                                verticalArrangement = Arrangement.spacedBy(8.dp)
                            ) {
                                // The English title reads "Linked Morning Statistics", while the
                                // Hindi title refers to morning attendance figures.
                                val statisticsTitle = if (isHindi) "सुबह की हाजिरी का आंकड़ा" else "Linked Morning Statistics"
                                Text(
                                    text = statisticsTitle,
                                    color = textSecondary,
                                    fontSize = 9.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Four equal-weight tiles are laid out 8dp apart.
                                Row(
                                    modifier = Modifier.fillMaxWidth(),
                                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                                ) {
                                    val totalStatsLabel = if (isHindi) "कुल विद्यार्थी" else "Total Students"
                                    val boardedStatsLabel = if (isHindi) "चढ़े (सुबह)" else "Boarded (AM)"
                                    val absentStatsLabel = if (isHindi) "अनुपस्थित" else "Absent (AM)"
                                    // This is the number of students not yet accounted for by the
                                    // morning figures: totalCount minus morningBoardedCount minus
                                    // morningAbsentCount. For example, 40 total, 30 boarded and 6
                                    // absent gives 4, labelled "Queued". 30 total, 28 boarded and
                                    // 4 absent gives -2, which switches the label to "Unlinked".
                                    val absentStatsWarning = totalCount - morningBoardedCount - morningAbsentCount
                                    val queuedLabel = if (absentStatsWarning < 0) {
                                        if (isHindi) "छूटे हुए" else "Unlinked"
                                    } else {
                                        if (isHindi) "कतार" else "Queued"
                                    }
                                    // The value is not clamped, so in the negative case the tile
                                    // shows the negative number itself, for example "-2".
                                    val queuedCount = absentStatsWarning

                                    // The tiles appear left to right in the order total, boarded,
                                    // absent, queued or unlinked. Each tile pairs a label with a
                                    // count that has already been turned into a string.
                                    val morningStatItems = listOf(
                                        totalStatsLabel to totalCount.toString(),
                                        boardedStatsLabel to morningBoardedCount.toString(),
                                        absentStatsLabel to morningAbsentCount.toString(),
                                        queuedLabel to queuedCount.toString()
                                    )

                                    // Tile colors are chosen by matching the label text, so
                                    // changing any label string above means changing the
                                    // comparisons in this loop as well.
                                    morningStatItems.forEach { (lbl, count) ->
                                        val isUnlinked = lbl == "Unlinked" || lbl == "छूटे हुए"
                                        // Each tile is a bordered, rounded box on cardBg that
                                        // centers its value above its label.
                                        Column(
                                            modifier = Modifier
                                                .weight(1f)
                                                .background(cardBg, RoundedCornerShape(8.dp))
                                                .border(0.5.dp, cardBorder, RoundedCornerShape(8.dp))
                                                .padding(4.dp),
                                            horizontalAlignment = Alignment.CenterHorizontally
                                        ) {
                                            // The value is emerald for the boarded tile, red for
                                            // the absent tile and amber for an unlinked remainder.
                                            // The total and queued tiles use textPrimary. The
                                            // Hindi boarded and absent labels are matched with
                                            // contains, and the English ones with exact equality.
                                            Text(
                                                text = count,
                                                color = if (lbl.contains("चढ़े") || lbl == "Boarded (AM)") emerald
                                                else if (lbl.contains("अनुपस्थित") || lbl == "Absent (AM)") Color(0xFFEF4444)
                                                else if (isUnlinked) Color(0xFFF59E0B) else textPrimary,
                                                fontSize = 11.sp,
                                                fontWeight = FontWeight.Bold
                                            )
                                            // The label is 7sp on a single line, so longer
                                            // localized labels are cut to one line inside the
                                            // narrow tile. It turns amber together with the value
                                            // when the remainder is unlinked.
                                            Text(
                                                text = lbl,
                                                color = if (isUnlinked) Color(0xFFF59E0B) else textSecondary,
                                                fontSize = 7.sp,
                                                fontWeight = FontWeight.SemiBold,
                                                textAlign = TextAlign.Center,
                                                modifier = Modifier.padding(top = 2.dp),
                                                maxLines = 1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Pending warning block for evening drop requiring a completed morning trip
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            color = if (isDark) Color(0xFFEF4444).copy(alpha = 0.15f) else Color(0xFFFEF2F2),
                            shape = RoundedCornerShape(12.dp),
                            border = BorderStroke(1.dp, Color(0xFFEF4444).copy(alpha = 0.35f))
                        ) {
                            // This notice appears when Evening Drop is selected but no morning
                            // trip has been completed today. It is informational only; whether the
                            // button is enabled depends solely on canStartTrip.
                            Row(
                                modifier = Modifier.padding(12.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = "⚠️",
                                    fontSize = 13.sp,
                                    modifier = Modifier.padding(end = 8.dp)
                                )
                                // The heading and text colors switch between a red-on-dark scheme
                                // and a brown-on-light scheme using isDark.
                                Column {
                                    val requirementWarning = if (isHindi) "आवश्यकता" else "Requirement"
                                    Text(
                                        text = requirementWarning,
                                        color = if (isDark) Color(0xFFEF4444) else Color(0xFF92400E),
                                        fontSize = 11.sp,
                                        fontWeight = FontWeight.Bold
                                    )
                                    // The English and Hindi texts are chosen inline here, like the
                                    // other labels.
                                    val warningDesc = if (isHindi) "एक सुबह का फेरा आज संबद्ध नहीं है। शाम की ड्रॉप ट्रिप को सुबह की सूची के साथ जोड़ने से पहले कृपया सुबह की ट्रिप पूरी करें।" else "A morning round is not linked today. Please complete a morning pickup trip first before registering a drop-off link list."
                                    Text(
                                        text = warningDesc,
                                        color = if (isDark) Color.White.copy(alpha = 0.85f) else Color(0xFF78350F),
                                        fontSize = 9.5.sp,
                                        lineHeight = 12.sp,
                                        fontWeight = FontWeight.Medium
                                    )
                                }
                            }
                        }
                    }
                }

                // Start trip button
                Button(
                    onClick = {
                        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        val network = cm?.activeNetwork
                        val isOnline = cm?.getNetworkCapabilities(network)
                            ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                        if (!isOnline) {
                            // The trip counts as offline when the ConnectivityManager, its active
                            // network or that network's capabilities are unavailable, or when the
                            // network lacks NET_CAPABILITY_INTERNET. Any null in the safe-call
                            // chain makes the == true test false. In that case only a warning
                            // toast is shown and no event is sent.
                            InstituteToast.showWarning(
                                if (isHindi) "इंटरनेट बंद है" else "No Internet Connection",
                                if (isHindi) "ट्रिप शुरू करने के लिए कृपया इंटरनेट चालू करें" else "Please connect to the internet to start bus trip"
                            )
                        } else {
                            // canStartTrip is computed by the caller. Together with the
                            // connectivity result, it decides whether StartBusTrip is sent.
                            if (canStartTrip) {
                                // The arguments are passed positionally: org, session, bus,
                                // driver, trip type id, and then the linked morning trip id. The
                                // morning trip id is sent only for "Evening_Drop" and is null
                                // otherwise. For example, Morning_Pickup sends null, while
                                // Evening_Drop with "m1" selected sends "m1".
                                viewModel.onEvent(InstitutionEvent.StartBusTrip(
                                    parentOrgId,
                                    activeSessionId,
                                    busId,
                                    driverId,
                                    selectedTripType.value,
                                    if (selectedTripType.value == "Evening_Drop") selectedMorningTripId.value else null
                                ))
                            } else {
                                InstituteToast.showWarning(
                                    if (isHindi) "मॉर्निंग ट्रिप बाकी" else "Morning Trip Pending",
                                    if (isHindi) "कृपया पहले आज सुबह की ट्रिप पूरी करें" else "Please complete today's morning trip first"
                                )
                            }
                        }
                    },
                    enabled = canStartTrip,
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(46.dp),
                    shape = RoundedCornerShape(12.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (canStartTrip) emerald else if (isDark) AppColors.darkInset else Color(0xFFE2E8F0),
                        disabledContainerColor = if (isDark) AppColors.darkInset else Color(0xFFE2E8F0)
                    )
                ) {
                    // The call-to-action label is the same whether the button is enabled or not.
                    // Only its colors change.
                    val ctaLabel = if (isHindi) "यात्रा शुरू करें" else "Start Trip"

                    // The text color follows canStartTrip in the same way as the container colors:
                    // white on emerald when the trip can start, and muted grey shades on the inset
                    // background when it cannot.
                    Text(
                        text = ctaLabel,
                        color = if (canStartTrip) Color.White else if (isDark) Color.White.copy(alpha = 0.3f) else Color(0xFF94A3B8),
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                }

                // A centered hint under the button saying that attendance marking becomes
                // available once the trip has started.
                Text(
                    text = if (isHindi) "यात्रा शुरू करने के बाद आप विद्यार्थियों की हाजिरी लगा सकेंगे।" else "Start trip to begin marking student boarding or drop-off.",
                    modifier = Modifier.fillMaxWidth(),
                    color = textMuted,
                    fontSize = 11.sp,
                    textAlign = TextAlign.Center
                )
            } else {
                // ── ACTIVE BUS STATE: TRIP IS ONGOING ──
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Active mode header: a small emerald dot, then the trip type title and an
                    // "ongoing" status line.
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Box(
                            modifier = Modifier
                                .size(10.dp)
                                .background(emerald, CircleShape)
                        )
                        Spacer(modifier = Modifier.width(8.dp))
                        Column {
                            // Any tripType other than the two known ids is shown as "Special
                            // Trip". Such a trip also gets the dropped count and no linked-morning
                            // card further down.
                            val tripTypeLabel = when (activeTrip.tripType) {
                                "Morning_Pickup" -> if (isHindi) "सुबह का पिकअप" else "Morning Pickup"
                                "Evening_Drop" -> if (isHindi) "शाम का ड्रॉप" else "Evening Drop"
                                else -> if (isHindi) "विशेष यात्रा" else "Special Trip"
                            }
                            Text(tripTypeLabel, color = textPrimary, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                            Text(
                                text = if (isHindi) "यात्रा सक्रिय है • जारी..." else "Trip Ongoing • Active",
                                color = emerald,
                                fontSize = 11.5.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }

                    // End trip trigger button
                    Surface(
                        shape = RoundedCornerShape(10.dp),
                        color = if (isDark) Color(0xFFEF4444).copy(alpha = 0.2f) else Color(0xFFFEF2F2),
                        border = BorderStroke(1.dp, Color(0xFFEF4444).copy(alpha = 0.4f)),
                        modifier = Modifier.noRippleClickable { showEndTripConfirmation.value = true }
                    ) {
                        // The surrounding Surface only sets showEndTripConfirmation to true.
                        // Nothing in this class ends the trip; it only raises the flag that the
                        // owner of that state reads.
                        Text(
                            text = if (isHindi) "समाप्त" else "End Trip",
                            color = Color(0xFFEF4444),
                            fontSize = 11.sp,
                            fontWeight = FontWeight.Bold,
                            modifier = Modifier.padding(horizontal = 14.dp, vertical = 8.dp)
                        )
                    }
                }

                // This thin divider separates the header from the attendance pills.
                Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.7f))

                // ── STUDENT ATTENDANCE SUMMARY ──
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top
                ) {
                    // Total Students
                    AttendanceStatPill(
                        if (isHindi) "कुल" else "Total",
                        "${totalCount}",
                        innerBg,
                        cardBorder,
                        textPrimary,
                        Modifier.weight(1f)
                    )

                    // Show boarded or dropped based on trip type
                    if (activeTrip.tripType == "Morning_Pickup") {
                        // Only an exact "Morning_Pickup" shows boardedCount in the second pill.
                        AttendanceStatPill(
                            if (isHindi) "चढ़े" else "Boarded",
                            "$boardedCount",
                            innerBg,
                            cardBorder,
                            emerald,
                            Modifier.weight(1f)
                        )
                    } else {
                        // Every other tripType, including unrecognised ones, shows droppedCount in
                        // this slot.
                        AttendanceStatPill(
                            if (isHindi) "उतरे" else "Dropped",
                            "$droppedCount",
                            innerBg,
                            cardBorder,
                            emerald,
                            Modifier.weight(1f)
                        )
                    }

                    // Absent
                    AttendanceStatPill(
                        if (isHindi) "अनुपस्थित" else "Absent",
                        "$absentCount",
                        innerBg,
                        cardBorder,
                        Color(0xFFDC2626),
                        Modifier.weight(1f)
                    )

                    // Pending
                    AttendanceStatPill(
                        if (isHindi) "बाकी" else "Pending",
                        "$remainingCount",
                        innerBg,
                        cardBorder,
                        textSecondary,
                        Modifier.weight(1f)
                    )
                }

                // Progress indicator bars
                val progressProgress = if (totalCount > 0) (completedCount.toFloat() / totalCount).coerceIn(0f, 1f) else 0f
                // progressProgress is completedCount divided by totalCount, clamped to 0..1. It is
                // fixed at 0 when totalCount is 0, which keeps the float division from producing
                // NaN or infinity. For example, 12 completed out of 30 gives 0.4.
                Column(
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(if (isHindi) "प्रगति" else "Progress", color = textSecondary, fontSize = 11.sp)
                        // toInt truncates rather than rounds: 2 completed out of 3 gives 0.666…,
                        // which shows as 66%. The clamp keeps the figure at or below 100% even if
                        // completedCount exceeds totalCount.
                        Text("${(progressProgress * 100).toInt()}%", color = emerald, fontSize = 11.sp, fontWeight = FontWeight.Bold)
                    }
                    // This uses the same clamped fraction as the percentage text, so the bar and
                    // the number always agree.
                    LinearProgressIndicator(
                        progress = progressProgress,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .clip(RoundedCornerShape(3.dp)),
                        color = emerald,
                        trackColor = if (isDark) AppColors.darkBorder else Color(0xFFE2E8F0)
                    )
                }

                // ── EVENING LINKED MORNING STATS ──
                // The linked-round card appears only for exactly Evening_Drop. Morning and
                // unrecognised trip types show nothing here.
                if (activeTrip.tripType == "Evening_Drop") {
                    // This divider, like the card below it, is emitted only for evening drop
                    // trips.
                    Divider(thickness = 0.5.dp, color = cardBorder.copy(alpha = 0.6f))
                    Surface(
                        modifier = Modifier.fillMaxWidth(),
                        shape = RoundedCornerShape(12.dp),
                        color = innerBg,
                        border = BorderStroke(1.dp, cardBorder)
                    ) {
                        Row(
                            modifier = Modifier.padding(12.dp),
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A 38dp tinted circle that holds an emoji glyph.
                            Box(
                                modifier = Modifier
                                    .size(38.dp)
                                    .background(emerald.copy(alpha = 0.12f), CircleShape),
                                contentAlignment = Alignment.Center
                            ) {
                                Text("👁️", fontSize = 16.sp)
                            }
                            Spacer(modifier = Modifier.width(10.dp))
                            // Weight 1f lets the text column take the remaining row width after
                            // the badge and spacer.
                            Column(modifier = Modifier.weight(1f)) {
                                Text(
                                    text = if (isHindi) "संबद्ध सुबह का फेरा" else "Linked Morning Round",
                                    color = textPrimary,
                                    fontSize = 11.5.sp,
                                    fontWeight = FontWeight.Bold
                                )
                                // Shows the morning boarded count over the total student count.
                                // For example, 28 boarded of 30 renders as "Boarded (AM): 28 /
                                // 30".
                                Text(
                                    text = if (isHindi) {
                                        "चढ़े (सुबह): $morningBoardedCount / $totalCount"
                                    } else {
                                        "Boarded (AM): $morningBoardedCount / $totalCount"
                                    },
                                    color = emerald,
                                    fontSize = 10.sp,
                                    lineHeight = 15.sp
                                )
                            }
                        }
                    }
                }
            }
        }
    }  // end invoke()
}  // end StartTripFabContent
