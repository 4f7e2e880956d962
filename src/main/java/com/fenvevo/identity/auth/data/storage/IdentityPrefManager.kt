/*
 * Persists login state in a private SharedPreferences file named "auth": an AppAuth AuthState and
 * a migration trial record are stored as JSON strings, and an MFA key id as a plain string. Each
 * getter reads its key fresh, and each setter writes with apply(), so disk writes happen in the
 * background but later reads in the same process see them. Getters for structured values fall back
 * to a default instead of throwing when the stored JSON cannot be parsed.
 */
package com.fenvevo.identity.auth.data.storage

import android.content.Context
import android.content.SharedPreferences

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.fenvevo.android.logging.Log
import com.fenvevo.migration.MigrationTrialInfo

import javax.inject.Inject

import net.openid.appauth.AuthState

import org.json.JSONException

class IdentityPrefManager @Inject constructor(
    context: Context,
) : IdentityStorage {

    private val sharedPreferences: SharedPreferences =
        context.getSharedPreferences("auth", Context.MODE_PRIVATE)

    override fun getLastLoginMigrationTrialInfo(): MigrationTrialInfo? {
        Log.v("getLastLoginMigrationTrialInfo() called")
        val migrationTrialInfoString =
            sharedPreferences.getString(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON, null)

        // Gson returns null for a null input, so a missing key yields null; malformed JSON is
        // caught and also yields null.
        return try {
            Gson().fromJson(migrationTrialInfoString, MigrationTrialInfo::class.java)
        } catch (ex: JsonSyntaxException) {
            null
        }
    }

    override fun setLastLoginMigrationTrialInfo(migrationTrialInfo: MigrationTrialInfo?) {
        if (migrationTrialInfo == null) {
            sharedPreferences.edit()
                .remove(PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON)
                .apply()
        } else {
            sharedPreferences.edit()
                .putString(
                    PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON,
                    Gson().toJson(migrationTrialInfo)
                )
                .apply()
        }
    }

    override fun getAuthState(): AuthState {
        Log.v("getAuthState() called")
        val stateJson = sharedPreferences.getString(PREFERENCE_AUTH_STATE_JSON, null)
        // A missing value and one that fails to deserialize both yield a fresh empty AuthState, so
        // callers never get null.
        return if (stateJson != null) {
            try {
                AuthState.jsonDeserialize(stateJson)
            } catch (e: JSONException) {
                e.printStackTrace()
                AuthState()
            }
        } else {
            AuthState()
        }
    }

    override fun setAuthState(state: AuthState?) {
        Log.v("setAuthState() called with: state = [$state]")
        sharedPreferences.edit()
            .putString(PREFERENCE_AUTH_STATE_JSON, (state ?: AuthState()).jsonSerializeString())
            .apply()
    }

    override fun getKeyId(): String? {
        Log.v("getKeyId() called")
        return sharedPreferences.getString(PREFERENCE_MFA_KEY_ID, null)
    }

    override fun setKeyId(mfaKeyId: String) {
        sharedPreferences.edit()
            .putString(PREFERENCE_MFA_KEY_ID, mfaKeyId)
            .apply()
    }

    override fun clearKeyId() {
        sharedPreferences.edit()
            .remove(PREFERENCE_MFA_KEY_ID)
            .apply()
    }

    private companion object {
        const val PREFERENCE_AUTH_STATE_JSON = "authStateJson"
        const val PREFERENCE_MFA_KEY_ID = "mfaKeyId"
        const val PREFERENCE_LOGIN_MIGRATION_TRIAL_INFO_JSON = "loginMigrationTrialInfoJson"
    }
}
