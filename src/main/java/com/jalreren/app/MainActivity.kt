package com.jalreren.app

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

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
    // The dark scheme is always applied, whatever the system theme.
    MaterialTheme(
        colorScheme = darkColorScheme(
            primary        = dfAccent,
            onPrimary      = Color.White,
            secondary      = dfAccent,
            background     = dfBackground,
            onBackground   = dfText,
            surface        = dfCard,
            onSurface      = dfText,
            surfaceVariant = dfElevated,
            onSurfaceVariant = dfTextSecondary,
            error          = dfRed,
            outline        = dfBorder
        )
    ) {
        // Fills the screen, so the background shows through the 1dp gaps between cards.
        Surface(modifier = Modifier.fillMaxSize(), color = dfBackground) {
            // Saveable state, so scroll position survives recomposition and configuration changes.
            val listState = rememberLazyListState()

            LazyColumn(
                state            = listState,
                modifier         = Modifier.fillMaxSize(),
                contentPadding   = PaddingValues(vertical = 8.dp),
                verticalArrangement = Arrangement.spacedBy(1.dp)
            ) {
                // Ids must be unique because a repeated key throws. Keys let item state follow its
                // item when the list reorders.
                items(items = feedItems, key = { it.id }) { item ->
                    FeedCard(item = item)
                }
            }
        }
    }
}
