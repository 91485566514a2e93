package com.bririvia.domain

/** Size presets for the gesture effect, each with its elasticity factor. */
enum class EffectSize(val elasticity: Float) {
    /**
     * Names are stored in backups, and an unknown name restores as Normal.
     */
    Small(0.7f),
    Normal(1.0f),
    Large(1.6f),
    Huge(2.2f),
}
