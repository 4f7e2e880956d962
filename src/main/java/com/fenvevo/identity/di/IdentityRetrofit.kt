/*
 * Dagger qualifier for telling apart bindings of the same type.
 */
package com.fenvevo.identity.di

import javax.inject.Qualifier

import kotlin.annotation.AnnotationRetention.BINARY

@Qualifier
@Retention(BINARY)
annotation class IdentityRetrofit
