/*
 * Shows the detail page for one token, identified by its mint address. TokenDetailRoute fetches a
 * TokenDetailDto through ApiClient inside a LaunchedEffect and keeps detail, error and loading in
 * remembered state. From that state it shows a spinner, an error message or TokenDetailContent
 * under a top bar whose title is the token symbol. TokenDetailContent builds a lazy list: one
 * summary card with price, stats and two external links, then a tweet section only when the DTO
 * carries tweets. DetailStat and ActionLink are small styled pieces used inside that card.
 */
package com.jalreren.app

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.OpenInNew
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TokenDetailRoute(mintAddress: String, onBack: () -> Unit) {
    // These states are remembered without a key, so they outlive a change of mintAddress; the
    // effect below resets loading and error but not detail, so the previous token stays on screen
    // until the new fetch succeeds.
    var detail by remember { mutableStateOf<TokenDetailDto?>(null) }
    var error by remember { mutableStateOf<String?>(null) }
    var loading by remember { mutableStateOf(true) }

    // Keyed on mintAddress, so the fetch runs on first composition and again only when the address
    // changes; a relaunch cancels the earlier coroutine.
    LaunchedEffect(mintAddress) {
        loading = true
        error = null
        try {
            detail = ApiClient.getTokenDetail(mintAddress)
        } catch (e: Exception) {
            // Some exceptions have a null message, so toString() supplies at least the exception
            // class name for the error text.
            error = e.message ?: e.toString()
        }
        // Runs after both success and a caught failure, so the spinner cannot stay up after a
        // handled error.
        loading = false
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text(detail?.token?.symbol ?: "Token", color = DfText, fontWeight = FontWeight.Bold) },
                navigationIcon = {
                    IconButton(onClick = onBack) { Text("←", color = DfText, fontSize = 20.sp) }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = DfBackground),
            )
        },
    ) { padding ->
        Box(modifier = Modifier.fillMaxSize().padding(padding), contentAlignment = Alignment.TopStart) {
            // Branches are checked in order and depend on detail being null: once any detail
            // exists, it is shown even while a later fetch loads or after that fetch fails.
            when {
                loading && detail == null -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
                error != null && detail == null -> Text("⚠️ $error", color = DfRed, modifier = Modifier.align(Alignment.Center))
                // The !! is needed because a delegated var cannot be smart-cast, even though the
                // condition just checked it.
                detail != null -> TokenDetailContent(detail!!)
            }
        }
    }
}

@Composable
private fun TokenDetailContent(dto: TokenDetailDto) {
    // Captured here so the link click lambdas below can start activities.
    val context = LocalContext.current
    val token = dto.token
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The whole summary card is a single list item, so it scrolls as one block above the
        // tweets.
        item {
            Card(
                shape = RoundedCornerShape(12.dp),
                colors = CardDefaults.cardColors(containerColor = DfCard),
                border = BorderStroke(1.dp, DfBorder),
            ) {
                Column(modifier = Modifier.padding(20.dp)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        TokenAvatar(imageUri = token.imageUri, symbol = token.symbol, size = 56)
                        Spacer(Modifier.width(14.dp))
                        Column {
                            Text(token.name, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                            Text("${token.symbol} · ${token.addressShort}", color = DfTextMuted, fontSize = 14.sp)
                        }
                    }
                    Spacer(Modifier.height(16.dp))
                    Row(verticalAlignment = Alignment.Bottom) {
                        Text(formatPrice(token.price), fontSize = 32.sp, fontWeight = FontWeight.Bold)
                        Spacer(Modifier.width(12.dp))
                        ChangeText(token.priceChangePercent, large = true)
                    }
                    Spacer(Modifier.height(16.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        // Each stat gets weight 1f, so the two boxes split the row width equally;
                        // DetailStat accepts a modifier so this RowScope weight can reach it.
                        DetailStat("Market Cap", "$" + formatCompact(token.marketCap), Modifier.weight(1f))
                        DetailStat("24h Volume", "$" + formatCompact(token.volume24h), Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp), verticalAlignment = Alignment.Top) {
                        // Holder count has no "$" prefix because it is a count, not an amount;
                        // liquidity comes from the DTO rather than the token object.
                        DetailStat("Holders", formatCompact(token.holderCount), Modifier.weight(1f))
                        DetailStat("Liquidity", "$" + formatCompact(dto.liquidity), Modifier.weight(1f))
                    }
                    Spacer(Modifier.height(16.dp))
                    Text(token.mintAddress, color = DfTextMuted, fontSize = 12.sp, fontFamily = FontFamily.Monospace)
                    Spacer(Modifier.height(12.dp))
                    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.Top) {
                        ActionLink(text = "Open on GMGN") {
                            // ACTION_VIEW with an https URI opens the token page in whatever app
                            // the system picks for that link, usually a browser.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://gmgn.ai/sol/token/${token.mintAddress}")))
                        }
                        ActionLink(text = "Search on X") {
                            // %24 is the URL-encoded "$", so the query searches the cashtag, e.g.
                            // symbol BONK gives q=$BONK. The symbol is encoded too, so "&" or "#"
                            // in it stays part of the query.
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://x.com/search?q=%24${Uri.encode(token.symbol)}&src=typed_query")))
                        }
                    }
                }
            }
        }

        // Heading and rows are added together only when the list is non-empty, so an empty list
        // leaves no orphan "Top Tweets" title.
        if (dto.topTweets.isNotEmpty()) {
            item {
                Text("Top Tweets", fontWeight = FontWeight.Bold, fontSize = 16.sp, color = Color(0xFF9CA3AF))
            }
            // Built once for the whole list and then invoked for each index with the item scope as
            // receiver.
            val tweetItem = TokenDetailItem(dto.topTweets, context)
            // Adds one lazy item for each tweet, keyed by position in topTweets.
            items(dto.topTweets.size) { index -> tweetItem(this, index) }
        }
    }
}

@Composable
private fun DetailStat(label: String, value: String, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so a weight sets the width before the background and
    // inner padding are applied.
    Column(
        modifier = modifier
            .background(DfGlass, RoundedCornerShape(10.dp))
            .padding(12.dp),
    ) {
        // Labels are shown uppercase whatever case the caller passes, e.g. "Market Cap" renders as
        // "MARKET CAP".
        Text(label.uppercase(), color = DfTextMuted, fontSize = 11.sp)
        Spacer(Modifier.height(2.dp))
        Text(value, fontSize = 16.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun ActionLink(text: String, onClick: () -> Unit) {
    // clickable comes before background and padding, so the whole pill, padding included, reacts
    // to taps.
    Row(
        modifier = Modifier
            .clickable(onClick = onClick)
            .background(DfAccentSoft, RoundedCornerShape(10.dp))
            .padding(horizontal = 14.dp, vertical = 9.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, color = DfAccent, fontSize = 13.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.width(6.dp))
        // Content description is null because the text label beside the icon already names the
        // action.
        Icon(Icons.AutoMirrored.Filled.OpenInNew, null, modifier = Modifier.size(14.dp), tint = DfAccent)
    }
}
