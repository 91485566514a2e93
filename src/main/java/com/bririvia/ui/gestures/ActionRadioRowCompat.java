package com.bririvia.ui.gestures;

import androidx.compose.runtime.Composer;

import com.bririvia.domain.NavAction;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The action lists (ActionPicker*Content) call ActionRadioRow with an explicit composer,
 * which Kotlin can only do through a Java method of the @Composable's JVM form.
 */
public final class ActionRadioRowCompat {
   private ActionRadioRowCompat() {
   }

   public static void ActionRadioRow(NavAction action, NavAction selected, Function1<NavAction, Unit> onSelect, Composer composer, int changed) {
      ZoneDetailScreenKt.ActionRadioRow(action, selected, onSelect, composer, changed);
   }
}
