/*
 * Copies a string map into an Android Bundle, storing each entry as a string under its key.
 */
package com.fenvevo.base.common.extensions

import android.os.Bundle

fun Map<String, String>.toBundle(): Bundle = Bundle(size).apply {
    forEach { (key, value) -> putString(key, value) }
}
