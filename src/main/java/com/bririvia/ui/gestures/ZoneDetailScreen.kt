package com.bririvia.ui.gestures

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bririvia.domain.NavAction
import com.bririvia.domain.TriggerZone

// Skeleton: completed by the zone detail issue.
@Composable
fun ZoneDetailScreen(zone: TriggerZone, isLandscape: Boolean, onBack: () -> Unit) {
    Text(zoneLabel(zone))
}

@Composable
fun SectionHeader(text: String) {
    Text(text, style = MaterialTheme.typography.titleSmall, color = MaterialTheme.colorScheme.primary)
}

@Composable
fun ActionRadioRow(action: NavAction, selected: NavAction, onSelect: (NavAction) -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().selectable(selected = action == selected, onClick = { onSelect(action) }),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        RadioButton(selected = action == selected, onClick = null)
        Text(actionLabel(action))
    }
}
