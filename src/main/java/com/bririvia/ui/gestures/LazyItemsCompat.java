package com.bririvia.ui.gestures;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

/**
 * Adds list items whose content is already in its compiled form (scope, index, composer, changed),
 * as the ActionPicker*Content classes are. Kotlin cannot pass such an object where a
 * {@code @Composable LazyItemScope.(Int) -> Unit} is expected; Java sees that parameter as the
 * Function4 it is.
 */
public final class LazyItemsCompat {
   private LazyItemsCompat() {
   }

   public static void items(LazyListScope scope, int count, Function1<Integer, Object> key, Function1<Integer, Object> contentType, Function4<LazyItemScope, Integer, Composer, Integer, Unit> itemContent) {
      scope.items(count, key, contentType, itemContent);
   }
}
