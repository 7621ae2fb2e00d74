/*
 * Wraps one TokenDetailDto under a single data property.
 */
package com.jalreren.app

data class TokenDetailResponse(
    val data: TokenDetailDto
)
