package json

/**
 * The JSON key a field is read from; JsonMapper uses it in place of the field's own name.
 */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class JsonName(val value: String)
