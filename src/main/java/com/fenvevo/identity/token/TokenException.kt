package com.fenvevo.identity.token

import java.io.IOException

/**
 * [IOException] carrying a token related message.
 */
class TokenException(override val message: String) : IOException(message)
