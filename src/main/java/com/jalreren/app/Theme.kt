/*
 * Dark brand palette as ARGB constants shared by the composables; the Soft and Glass variants use
 * low alpha values so they tint whatever lies beneath them.
 */
package com.jalreren.app

import androidx.compose.ui.graphics.Color

// ─── jalreren brand palette ──────────────────────────────────────────────────
val DfBackground = Color(0xFF0D0D0F)
val DfCard = Color(0xFF1A1A1E)
val DfCardHover = Color(0xFF22222A)
val DfElevated = Color(0xFF25252B)
val DfInputBg = Color(0xFF1A1A1E)

val DfText = Color(0xFFFFFFFF)
val DfTextSecondary = Color(0xFFA0A0B0)
val DfTextMuted = Color(0xFF6B6B80)

val DfAccent = Color(0xFF4A8BFF)
/**
 * Alpha 0x24 gives about 14 percent opacity of the accent blue.
 */
val DfAccentSoft = Color(0x244A8BFF)
val DfGreen = Color(0xFF34C759)
val DfRed = Color(0xFFFF3B30)
val DfOrange = Color(0xFFFF9500)          // the 🔥 score-badge colour
val DfOrangeSoft = Color(0x24FF9500)
val DfPurple = Color(0xFF8B5CF6)

val DfBorder = Color(0xFF2A2A32)
val DfBorderSubtle = Color(0xFF1E1E24)
val DfGlass = Color(0x0AFFFFFF)
val DfVerified = DfAccent
