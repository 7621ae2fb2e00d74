/*
 * Trending and Search tabs each load TokenSummary lists from ApiClient inside produceState, whose
 * state stays null until the call returns, and pass that Result to LoadedContent. Loaded lists are
 * drawn by TokenList as TokenRows, the row FeedCard also uses. A tapped row hands its token's
 * mintAddress to onOpenToken. Trending loads once per entry into composition, while Search reloads
 * whenever the typed query changes.
 */
package com.jalreren.app

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Trending tab: the token leaderboard from ApiClient.getTrending(), in the order given. */
@Composable
fun TrendingTabScreen(onOpenToken: (String) -> Unit) {
    // With no keys, the producer runs once each time this screen enters composition, and leaving
    // composition cancels the call.
    val tokens by produceState<Result<List<TokenSummary>>?>(null) { value = attempt { ApiClient.getTrending() } }
    LoadedContent(tokens) { TokenList(it, onOpenToken) }
}

/** Search tab: a non-blank query lists ApiClient.searchTokens' matches; a blank one sends nothing. */
@Composable
fun SearchTabScreen(onOpenToken: (String) -> Unit) {
    var query by remember { mutableStateOf("") }
    // Restarts on every change of the query; the result of an older query is dropped.
    val results by produceState<Result<List<TokenSummary>>?>(null, query) {
        // Clearing first keeps a previous query's list off screen while the new one loads.
        value = null
        // A query of spaces only, such as "   ", leaves the state null and sends no request; any
        // other query is sent as typed, spaces included.
        if (query.isNotBlank()) value = attempt { ApiClient.searchTokens(query) }
    }

    Column(modifier = Modifier.fillMaxSize()) {
        OutlinedTextField(
            value = query,
            onValueChange = { query = it },
            modifier = Modifier.fillMaxWidth().padding(12.dp),
            placeholder = { Text("Symbol, name or mint address") },
            singleLine = true,
        )
        // Nothing is drawn under a blank query, so LoadedContent only sees the state of a query
        // that was sent.
        if (query.isNotBlank()) {
            LoadedContent(results) { tokens ->
                if (tokens.isEmpty()) {
                    // An empty result quotes the query back, e.g. typing zzz shows No tokens match
                    // "zzz".
                    Text("No tokens match \"$query\"", color = DfTextMuted, modifier = Modifier.padding(16.dp))
                } else {
                    TokenList(tokens, onOpenToken)
                }
            }
        }
    }
}

@Composable
private fun TokenList(tokens: List<TokenSummary>, onOpenToken: (String) -> Unit) {
    // No item key is given, so rows are tracked by position and a repeated token is allowed.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp),
    ) {
        items(tokens) { token -> TokenRow(token) { onOpenToken(token.mintAddress) } }
    }
}

/** A token's avatar, symbol and name, with its price and change on the right; tapping calls [onClick]. */
@Composable
fun TokenRow(token: TokenSummary, onClick: () -> Unit) {
    // Background and click area come before the padding, so the whole row, padding included, is
    // coloured and tappable.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(DfCard)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TokenAvatar(imageUri = token.imageUri, symbol = token.symbol)
        Spacer(Modifier.width(12.dp))
        // Weight gives the name column all width left after the avatar, spacer and price column;
        // one line keeps a long name from making the row taller.
        Column(modifier = Modifier.weight(1f)) {
            Text(token.symbol, fontSize = 16.sp, fontWeight = FontWeight.Bold)
            Text(token.name, color = DfTextSecondary, fontSize = 13.sp, maxLines = 1)
        }
        Column(horizontalAlignment = Alignment.End) {
            // Under the US locale, per FormattersTest, 0.4312 shows as $0.431200 and 1234.5 as
            // $1,234.50.
            Text(formatPrice(token.price), fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            ChangeText(token.priceChangePercent)
        }
    }
}
