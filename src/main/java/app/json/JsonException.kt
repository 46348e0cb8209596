package app.json

/**
 * Thrown when a JSON text cannot be mapped onto the requested class.
 */
class JsonException(cause: Throwable) : Exception(cause)
