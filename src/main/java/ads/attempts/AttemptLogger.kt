package ads.attempts

import app.adresult.ControllerAttemptData
import app.waterfall.WaterfallInfo

/** Receives the load attempts of an ad controller (the banner tracker hands them on). */
interface AttemptLogger {
    fun trackControllerAttempt(data: ControllerAttemptData)
    fun trackMediatorData(data: WaterfallInfo)
}
