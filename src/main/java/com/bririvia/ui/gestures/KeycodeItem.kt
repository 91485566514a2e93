/*
 * Renders the keycode option at index as a tappable two-line entry: its localized label above its
 * code, formatted through the action_keycode_value string. Tapping the entry calls onPick with the
 * option and the already resolved label, through a KeycodePickerClick.
 */
package com.bririvia.ui.gestures

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bririvia.domain.KeycodeOption

@Composable
internal fun LazyItemScope.KeycodeItem(
    items: List<KeycodeOption>,
    index: Int,
    onPick: (KeycodeOption, String) -> Unit,
) {
    val item = items[index]
    // Resolved once here, so the same text is both shown and handed to onPick.
    val name = stringResource(item.labelRes)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = KeycodePickerClick(onPick, item, name))
            .padding(vertical = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(text = name, style = MaterialTheme.typography.bodyLarge)
        // item.code fills the format argument of action_keycode_value; the smaller, muted style
        // sets it below the name in emphasis.
        Text(
            text = stringResource(
                com.bririvia.R.string.action_keycode_value,
                item.code,
            ),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}
