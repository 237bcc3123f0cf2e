/*
 * Renders the body of a confirmation dialog for ending a bus trip, with every label in Hindi or
 * English depending on isHindi. The class is a composable function object: its constructor
 * captures the UI state, the trip, colors, a Context, the view model and a shared MutableState
 * flag, and invoke() draws a header, an attendance summary and Cancel/End buttons from them. The
 * summary is computed from the assigned students and the trip's attendance logs. Both buttons
 * write the shared showEndTripConfirmation flag. The end button first checks the active network
 * for internet capability, then sends an EndBusTrip event and shows a success toast.
 */
package com.dalrovia.feature_institution.presentation.screen.subscreens

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.composables.icons.lucide.Lucide
import com.composables.icons.lucide.TriangleAlert
import com.dalrovia.feature_institution.domain.model.ParentBusTrip
import com.dalrovia.feature_institution.presentation.component.InstituteToast
import com.dalrovia.feature_institution.presentation.event.InstitutionEvent
import com.dalrovia.feature_institution.presentation.state.InstitutionUiState
import com.dalrovia.feature_institution.presentation.viewmodel.InstitutionViewModel

internal class StartTripFabSubScreenContent(
    private val state: InstitutionUiState,
    private val trip: ParentBusTrip,
    private val isHindi: Boolean,
    private val textSecondary: Color,
    private val cardBorder: Color,
    private val textPrimary: Color,
    private val busNum: String,
    private val context: Context,
    private val model: InstitutionViewModel,
    private val showEndTripConfirmation: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // These locals hold the same values as the constructor properties they shadow, so the rest
        // of invoke() reads identical colors either way.
        val textSecondary = textSecondary
        val cardBorder = cardBorder
        val textPrimary = textPrimary
            Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(14.dp)) {

                Row(verticalAlignment = Alignment.CenterVertically) {
                    Box(
                        modifier = Modifier.size(40.dp).background(Color(0xFFFEF2F2), CircleShape),
                        contentAlignment = Alignment.Center
                    ) { Icon(Lucide.TriangleAlert, null, tint = Color(0xFFDC2626), modifier = Modifier.size(20.dp)) }
                    Spacer(modifier = Modifier.width(12.dp))
                    Column {
                        Text(if (isHindi) "यात्रा समाप्त करें?" else "End Bus Trip?", color = textPrimary, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                        // The bus line is omitted entirely when busNum is empty, leaving only the
                        // title in the header column.
                        if (busNum.isNotEmpty()) {
                            Text((if (isHindi) "बस: " else "Bus: ") + busNum, color = textSecondary, fontSize = 12.sp)
                        }
                    }
                }

                Text(
                    text = if (isHindi) {
                        // A student counts at most once, because any() only asks whether some log
                        // for that id has the status, so duplicate logs do not inflate the number,
                        // and logs for students outside assignedStudents are never counted.
                        val boarded = state.assignedStudents.count { student ->
                            state.busTripAttendanceLogs.any { it.studentId == student.id && it.status == "Boarded" }
                        }
                        val dropped = state.assignedStudents.count { student ->
                            state.busTripAttendanceLogs.any { it.studentId == student.id && it.status == "Dropped" }
                        }
                        // With boarded = 5 and dropped = 3, a "Morning_Pickup" trip shows 5, an
                        // "Evening_Drop" trip shows 3, and any other trip type shows the larger
                        // value, 5. The denominator is assignedStudents.size, so a trip with no
                        // assigned students reads 0/0.
                        val present = when (trip.tripType) {
                            "Morning_Pickup" -> boarded
                            "Evening_Drop" -> dropped
                            else -> java.lang.Integer.max(boarded, dropped)
                        }
                        "क्या आप वाकई इस यात्रा को समाप्त करना चाहते हैं? कुल $present/${state.assignedStudents.size} विद्यार्थियों की हाजिरी दर्ज हो चुकी है।"
                    } else {
                        // The English branch repeats the Hindi branch's counting, so any change to
                        // how attendance is counted has to be made in both branches.
                        val boarded = state.assignedStudents.count { student ->
                            state.busTripAttendanceLogs.any { it.studentId == student.id && it.status == "Boarded" }
                        }
                        val dropped = state.assignedStudents.count { student ->
                            state.busTripAttendanceLogs.any { it.studentId == student.id && it.status == "Dropped" }
                        }
                        val present = when (trip.tripType) {
                            "Morning_Pickup" -> boarded
                            "Evening_Drop" -> dropped
                            else -> java.lang.Integer.max(boarded, dropped)
                        }
                        "Are you sure you want to end this trip? Attendance recorded for $present/${state.assignedStudents.size} students."
                    },
                    color = textSecondary, fontSize = 13.sp, lineHeight = 18.sp
                )

                Divider(color = cardBorder.copy(alpha = 0.7f), thickness = 0.5.dp)

                // The lambda is rebuilt only when context, isHindi, model or trip changes. It
                // reaches showEndTripConfirmation through the reference captured by this instance,
                // and its value is read and written at click time.
                val onEndTrip: () -> Unit = remember(context, isHindi, model, trip) {
                    {
                        // If the service is not a ConnectivityManager, the safe cast yields null.
                        // A null manager, no active network or null capabilities all leave
                        // validNetwork false, which shows the warning toast and keeps the dialog
                        // open.
                        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
                        val network = connectivityManager?.activeNetwork
                        val networkCapabilities = if (connectivityManager != null && network != null) {
                            connectivityManager.getNetworkCapabilities(network)
                        } else null
                        // NET_CAPABILITY_INTERNET only says the network is meant to reach the
                        // internet; it does not require the connection to be validated.
                        val validNetwork = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

                        if (!validNetwork) {
                            InstituteToast.showWarning(
                                title = if (isHindi) "इंटरनेट बंद है" else "No Internet Connection",
                                description = if (isHindi) "यात्रा समाप्त करने के लिए कृपया इंटरनेट चालू करें" else "Please connect to the internet to end trip"
                            )
                        } else {
                            // The dialog flag is cleared before the event is dispatched. The
                            // success toast follows immediately without waiting for any result
                            // from the view model, so it appears even if ending the trip later
                            // fails.
                            showEndTripConfirmation.value = false
                            model.onEvent(InstitutionEvent.EndBusTrip(tripId = trip.id))
                            InstituteToast.showSuccess(
                                title = if (isHindi) "यात्रा समाप्त" else "Trip Ended",
                                description = if (isHindi) "यात्रा सफलतापूर्वक समाप्त हो गई है" else "Trip completed successfully"
                            )
                        }
                    }
                }

                Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
                    // Cancel only clears the shared flag to close the dialog; no event reaches the
                    // view model.
                    TextButton(onClick = { showEndTripConfirmation.value = false }) {
                        Text(if (isHindi) "रद्द करें" else "Cancel", color = textSecondary)
                    }
                    Spacer(modifier = Modifier.width(8.dp))
                    // The confirm button runs the remembered onEndTrip lambda, so a click without
                    // internet shows the warning and leaves the dialog open.
                    Button(
                        onClick = onEndTrip,
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFDC2626)),
                    ) {
                        Icon(Lucide.TriangleAlert, null, modifier = Modifier.size(16.dp))
                        Spacer(modifier = Modifier.width(6.dp))
                        Text(if (isHindi) "यात्रा समाप्त करें" else "End Trip Now", fontWeight = FontWeight.Bold)
                    }
                }
            }
            }
}
