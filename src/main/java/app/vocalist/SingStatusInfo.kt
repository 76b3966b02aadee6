package app.vocalist

/**
 * A singer application's status as the sing card shows it: [statusCode] 0 not applied, 1 awaiting
 * the online audition, 2 audition time reached, 3 audition done and under review, 4 accepted
 * singer; [subtitle] is the status's own line (the card shows it for status 1).
 */
data class SingStatusInfo(
    val statusCode: Int = 0,
    val subtitle: String? = null
)
