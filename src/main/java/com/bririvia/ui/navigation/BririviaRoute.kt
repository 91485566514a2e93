/*
 * Lists the app's screens as singleton route objects, each carrying a path string. The ZoneDetail
 * path holds two placeholders, and its create function builds a concrete path that fills them.
 */
package com.bririvia.ui.navigation

sealed class BririviaRoute(val path: String) {
        data object Setup    : BririviaRoute("setup")
        data object Main     : BririviaRoute("main")
        data object NavBar   : BririviaRoute("navbar")
        // {landscape} = 0 or 1
        data object ZoneDetail : BririviaRoute("zone/{zoneName}/{landscape}") {
            /**
             * Fills the template: create("kitchen", true) gives "zone/kitchen/1". The zoneName
             * value is inserted as given.
             */
            fun create(zoneName: String, landscape: Boolean): String {
                return "zone/$zoneName/${if (landscape) 1 else 0}"
            }
        }
        data object Blacklist : BririviaRoute("blacklist")
        data object Behavior : BririviaRoute("behavior")
        data object Triggers : BririviaRoute("triggers")
        data object Effect : BririviaRoute("effect")
        data object Settings : BririviaRoute("settings")
        data object About : BririviaRoute("about")
}
