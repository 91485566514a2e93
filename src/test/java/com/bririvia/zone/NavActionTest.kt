/*
 * Checks NavAction's string encoding. Payloads containing pipes and backslashes must survive
 * encoding and decoding, and a blank payload or an unknown name must decode to None.
 */
package com.bririvia.zone

import com.bririvia.domain.NavAction
import org.junit.Assert.assertEquals
import org.junit.Test

class NavActionTest {
    @Test
    fun payloadWithPipeAndBackslashRoundTrips() {
        val action = NavAction.RootCommand("echo a|b\\c", "x\\|y")
        assertEquals(action, NavAction.decode(action.encode()))
    }

    @Test
    fun blankPayloadAndUnknownNameDecodeToNone() {
        assertEquals(NavAction.None, NavAction.decode("Broadcast| |label"))
        assertEquals(NavAction.None, NavAction.decode("Teleport"))
    }
}
