package com.lorrafen.ads.consent

import android.os.Bundle
import com.lorrafen.ads.AdsManager
import com.lorrafen.consent2.ui.splash.MutableSplashFlowObservable
import com.lorrafen.consent2.ui.splash.SplashConsentActivity
import io.reactivex.disposables.CompositeDisposable

/**
 * Wraps com.lorrafen.consent2.ui.splash.SplashConsentActivity
 *
 * Include SDK initialization as additional dependency
 */
abstract class AdsSplashConsentActivity : SplashConsentActivity() {

    protected val onDestroyDisposable: CompositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val flow = MutableSplashFlowObservable("adsInitFlow")
        registerFlow(flow)

        // The ads init flow is finished when the ads init completes. The subscription lives until
        // onDestroy.
        onDestroyDisposable.add(
            AdsManager.getInstance(application).initCompletable
                .subscribe { flow.markFinished() }
        )
    }

    override fun onDestroy() {
        // Disposing before super stops flow.markFinished() from running once teardown has begun.
        onDestroyDisposable.dispose()
        super.onDestroy()
    }
}
