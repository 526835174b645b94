/*
 * Marks functions only. SOURCE retention drops it from compiled output, so nothing can read it at
 * runtime.
 */
package app.util

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class ExperimentalMethod
