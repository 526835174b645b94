package app.core

/**
 * Marker annotation kept only in source, not in compiled classes.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class Nullable2
