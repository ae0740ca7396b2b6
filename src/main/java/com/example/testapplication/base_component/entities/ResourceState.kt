/*
 * Result of an operation: either a successful body with a code, or a failure with its exception
 * and optional error details.
 */
package com.example.testapplication.base_component.entities

sealed class ResourceState<T> {
    data class Success<T>(val body: T, val code: Int = 200) : ResourceState<T>()

    data class Failure<T>(
        val exception: Throwable,
        val code: Int = 500,
        val requestTag: String = "",
        val body: T? = null,
        val statusCode: Int = -1
    ) : ResourceState<T>()
}
