/*
 * Draws one checkable row for the zone at index in items. Tapping either the row or its checkbox
 * adds that zone to the shared selected list or removes it from that list.
 */
package com.bririvia.ui.gestures

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bririvia.domain.TriggerZone

@Composable
internal fun LazyItemScope.CopyToZonesItem(
    items: List<TriggerZone>,
    index: Int,
    selected: MutableState<List<TriggerZone>>,
) {
    val zone = items[index]
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                // Works on a copy and writes back a new list, so the change goes through the
                // state's setter rather than mutating the list the state already holds.
                val current = selected.value.toMutableList()
                // Membership uses equals, and remove drops only the first match: with [A, B],
                // tapping A gives [B], and tapping it again gives [B, A].
                if (current.contains(zone)) {
                    current.remove(zone)
                } else {
                    current.add(zone)
                }
                selected.value = current
            }
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Read during composition, so the checkbox follows selected; the callback below branches
        // on this captured value.
        val checked = selected.value.contains(zone)
        Checkbox(
            checked = checked,
            onCheckedChange = {
                val current = selected.value.toMutableList()
                if (checked) {
                    current.remove(zone)
                } else {
                    current.add(zone)
                }
                selected.value = current
            },
        )
        Text(
            text = zoneLabel(zone),
            modifier = Modifier.padding(start = 8.dp),
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}
