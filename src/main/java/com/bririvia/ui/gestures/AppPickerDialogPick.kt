package com.bririvia.ui.gestures

/** Passes the app the user picked to [onPick]. */
internal class AppPickerDialogPick(
  private val onPick: Function1<LaunchableApp, Unit>,
  private val app: LaunchableApp,
) : Function0<Unit> {
  /**
   * The app is fixed at construction, so every call reports the same one.
   */
  override fun invoke() {
    onPick(app)
  }
}
