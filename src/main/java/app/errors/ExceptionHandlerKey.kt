/*
 * Defines a context key for looking up coroutine exception handlers.
 */
package app.errors

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler

/**
 * Matches only elements whose key is this object, not CoroutineExceptionHandler.Key.
 */
object ExceptionHandlerKey : CoroutineContext.Key<CoroutineExceptionHandler>
