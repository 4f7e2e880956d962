package com.fenvevo.identity.token

import kotlinx.coroutines.flow.SharedFlow

/**
 * Provides a flow which emits a new access token over time. The tokens should be collected
 * to get a fresh token before the currently held token expires.
 */
interface RefreshTokenProvider {
    /**
     * The flow replays the most recent token to a new collector.
     */
    fun observeTokenRefresh(): SharedFlow<String>
}
