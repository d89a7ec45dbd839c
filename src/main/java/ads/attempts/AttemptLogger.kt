package ads.attempts

/** Receives the load attempts of an ad controller (the banner tracker hands them on). */
interface AttemptLogger
