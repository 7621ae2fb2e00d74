/*
 * Shared Compose pieces for showing tokens and scores, plus a helper pair for loading data. The
 * attempt function turns a suspending load into a Result while still letting cancellation
 * propagate. LoadedContent then draws that Result: null shows a spinner, a failure shows a red
 * warning, and a success passes the value to the caller's content lambda. The remaining
 * composables draw small styled elements using the palette values from Theme.kt and the
 * formatCompact and formatChange helpers.
 */
package com.jalreren.app

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Verified
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kotlin.coroutines.cancellation.CancellationException

/** Circular token avatar: remote logo with a letter fallback. */
@Composable
fun TokenAvatar(imageUri: String?, symbol: String, size: Int = 40) {
    // Clip comes before background so the fill is cut to the circle, and the border reuses
    // CircleShape so its outline matches.
    Box(
        modifier = Modifier
            .size(size.dp)
            .clip(CircleShape)
            .background(DfElevated)
            .border(1.dp, DfBorder, CircleShape),
        contentAlignment = Alignment.Center,
    ) {
        // Both a null and an empty URI take the letter fallback, so no image request is made
        // without an address.
        if (!imageUri.isNullOrEmpty()) {
            AsyncImage(
                model = imageUri,
                contentDescription = symbol,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Shows the first character of symbol, or "?" when symbol is empty; the font scales
            // with the avatar, so size 40 gives 16 sp.
            Text(
                text = symbol.take(1).ifEmpty { "?" },
                color = DfPurple,
                fontSize = (size * 0.4).sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}

/**
 * Small rounded pill with a faint translucent fill, for short secondary text.
 */
@Composable
fun StatChip(text: String) {
    Text(
        text = text,
        modifier = Modifier
            .clip(RoundedCornerShape(6.dp))
            .background(DfGlass)
            .border(1.dp, DfBorderSubtle, RoundedCornerShape(6.dp))
            .padding(horizontal = 8.dp, vertical = 2.dp),
        color = DfTextSecondary,
        fontSize = 12.sp,
    )
}

/**
 * A fixed 14 dp icon, sized to sit inline beside text.
 */
@Composable
fun VerifiedBadge() {
    Icon(
        imageVector = Icons.Filled.Verified,
        contentDescription = "Verified",
        modifier = Modifier.size(14.dp),
        tint = DfVerified,
    )
}

/** Score badge: 🔥 + compact total points. */
@Composable
fun ScoreBadge(score: Long) {
    // A corner radius of 999 dp is larger than half of any badge this short, so the ends come out
    // fully round.
    Row(
        modifier = Modifier
            .clip(RoundedCornerShape(999.dp))
            .background(DfOrangeSoft)
            .border(1.dp, DfOrange.copy(alpha = 0.4f), RoundedCornerShape(999.dp))
            .padding(horizontal = 9.dp, vertical = 3.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text("🔥", fontSize = 11.sp)
        Spacer(Modifier.width(3.dp))
        // Wrapping is off and the text is kept to one line, so the number and " pts" stay
        // together.
        Text(
            formatCompact(score) + " pts",
            color = DfOrange,
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold,
            softWrap = false,
            maxLines = 1,
        )
    }
}

/**
 * Zero counts as a gain and shows green; NaN fails the comparison and shows red.
 */
@Composable
fun ChangeText(pct: Double, modifier: Modifier = Modifier, large: Boolean = false) {
    Text(
        text = formatChange(pct),
        modifier = modifier,
        color = if (pct >= 0) DfGreen else DfRed,
        fontSize = if (large) 16.sp else 13.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/** The outcome of [block]; a cancelled load still cancels, so it cannot overwrite a newer one. */
suspend fun <T> attempt(block: suspend () -> T): Result<T> =
    try {
        Result.success(block())
    } catch (e: CancellationException) {
        // CancellationException is itself an Exception, so this catch must come before the general
        // one or cancellation would be turned into a failure Result.
        throw e
    } catch (e: Exception) {
        // Only Exception subclasses are converted; an Error still propagates to the caller.
        Result.failure(e)
    }

/** A spinner until [result] arrives, then its value through [content], or "⚠️ <message>". */
@Composable
fun <T> LoadedContent(result: Result<T>?, content: @Composable (T) -> Unit) {
    Box(modifier = Modifier.fillMaxSize()) {
        when {
            // A null result means the load has not finished yet.
            result == null -> CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            // Falls back to the exception's toString when its message is null.
            result.isFailure -> Text(
                "⚠️ ${result.exceptionOrNull()?.let { it.message ?: it.toString() }}",
                color = DfRed,
                modifier = Modifier.align(Alignment.Center),
            )
            else -> content(result.getOrThrow())
        }
    }
}
