/*
 * Builds three composable content lambdas once, in the static initializer, and hands them out
 * through getters on the shared INSTANCE, so every caller gets the same lambda objects. The title
 * lambda takes only a composer and change flags, while the back and copy-adb lambdas also receive
 * a RowScope. Each body looks up a string resource and passes it to NavBarText, or skips its group
 * when the composer has nothing to redo.
 */
package com.bririvia.ui.navbar;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.res.StringResources_androidKt;

import com.bririvia.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class ComposableSingletons$NavBarScreenKt {
   public static final ComposableSingletons$NavBarScreenKt INSTANCE = new ComposableSingletons$NavBarScreenKt();
   private static Function2<Composer, Integer, Unit> titleLambda;
   private static Function3<RowScope, Composer, Integer, Unit> backLambda;
   private static Function3<RowScope, Composer, Integer, Unit> copyAdbLambda;

   // Title text of the nav bar screen
   static final Unit titleContent(Composer composer, int changed) {
      ComposerKt.sourceInformation(composer, "C66@2791L37,66@2786L43:NavBarScreen.kt#tklrxp");
      // shouldExecute gets true unless the low two bits of changed equal 2: changed = 2 gives
      // false, so the composer may skip to the group end and keep its earlier output, while
      // changed = 0 or 3 gives true and the text is emitted again.
      if (composer.shouldExecute((changed & 3) != 2, changed & 1)) {
         // Start and end are guarded by the same check, so a trace event is opened and closed only
         // while tracing is active.
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1551761850, changed, -1, "com.bririvia.ui.navbar.ComposableSingletons$NavBarScreenKt.lambda$1551761850.<anonymous> (NavBarScreen.kt:66)");
         }

         NavBarTextKt.NavBarText(StringResources_androidKt.stringResource(R.string.navbar_title, composer, 0), composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   // Label of the back text button
   static final Unit backContent(RowScope rowScope, Composer composer, int changed) {
      ComposerKt.sourceInformation(composer, "C68@2924L36,68@2919L42:NavBarScreen.kt#tklrxp");
      // Same test with mask 17: changed = 16 gives false and the body may be skipped, while
      // changed = 0 or 17 gives true.
      if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-988294245, changed, -1, "com.bririvia.ui.navbar.ComposableSingletons$NavBarScreenKt.lambda$-988294245.<anonymous> (NavBarScreen.kt:68)");
         }

         NavBarTextKt.NavBarText(StringResources_androidKt.stringResource(R.string.action_back, composer, 0), composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   // Label of the "copy adb command" button
   static final Unit copyAdbContent(RowScope rowScope, Composer composer, int changed) {
      ComposerKt.sourceInformation(composer, "C136@5969L40,136@5964L46:NavBarScreen.kt#tklrxp");
      if (composer.shouldExecute((changed & 17) != 16, changed & 1)) {
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(551224149, changed, -1, "com.bririvia.ui.navbar.ComposableSingletons$NavBarScreenKt.lambda$551224149.<anonymous> (NavBarScreen.kt:136)");
         }

         NavBarTextKt.NavBarText(StringResources_androidKt.stringResource(R.string.navbar_copy_adb, composer, 0), composer, 0);
         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         composer.skipToGroupEnd();
      }

      return Unit.INSTANCE;
   }

   static {
      // Each lambda instance uses the same int key that its body passes to traceEventStart, so
      // change the two together. The fields are set once when the class initializes, before any
      // caller can reach a getter through INSTANCE.
      titleLambda = (Function2) ComposableLambdaKt.composableLambdaInstance(1551761850, false, (Function2<Composer, Integer, Unit>) ComposableSingletons$NavBarScreenKt::titleContent);
      backLambda = (Function3) ComposableLambdaKt.composableLambdaInstance(-988294245, false, (Function3<RowScope, Composer, Integer, Unit>) ComposableSingletons$NavBarScreenKt::backContent);
      copyAdbLambda = (Function3) ComposableLambdaKt.composableLambdaInstance(551224149, false, (Function3<RowScope, Composer, Integer, Unit>) ComposableSingletons$NavBarScreenKt::copyAdbContent);
   }

   /**
    * Returns the same stored lambda object on every call rather than building a new one.
    */
   public final Function3<RowScope, Composer, Integer, Unit> getBackLambda() {
      return backLambda;
   }

   public final Function2<Composer, Integer, Unit> getTitleLambda() {
      return titleLambda;
   }

   public final Function3<RowScope, Composer, Integer, Unit> getCopyAdbLambda() {
      return copyAdbLambda;
   }
}
