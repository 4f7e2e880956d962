/*
 * Declares a javax.inject scope annotation, kept at runtime, that can mark classes.
 */
package com.fenvevo.merchant.reader.di

import javax.inject.Scope
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Scope
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ReaderScope
