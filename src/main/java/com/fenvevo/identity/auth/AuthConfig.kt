package com.fenvevo.identity.auth

import android.content.Context
import android.net.Uri
import javax.inject.Inject

internal class AuthConfig @Inject constructor(
   private val context: Context
) {

   fun getRedirectUri(): Uri {
      return Uri.parse("${context.packageName}://auth-callback")
   }
}
