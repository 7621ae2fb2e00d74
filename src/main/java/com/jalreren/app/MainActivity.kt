/*
 * Starts the app's Compose UI: the activity sets JalreRenApp as its content, which wraps MainNav
 * in a dark Material 3 theme and a full-screen surface. Material components inside MainNav read
 * their colours from this scheme.
 */
package com.jalreren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            JalreRenApp()
        }
    }
}

// ── Ana uygulama bileşeni ─────────────────────────────────────────

@Composable
fun JalreRenApp() {
    // Primary and secondary share the accent colour, and error maps to DfRed.
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary        = DfAccent,
            onPrimary      = Color.White,
            secondary      = DfAccent,
            background     = DfBackground,
            onBackground   = DfText,
            surface        = DfCard,
            onSurface      = DfText,
            surfaceVariant = DfElevated,
            onSurfaceVariant = DfTextSecondary,
            error          = DfRed,
            outline        = DfBorder
        )
    ) {
        Surface(modifier = Modifier.fillMaxSize(), color = DfBackground) {
            MainNav()
        }
    }
}
