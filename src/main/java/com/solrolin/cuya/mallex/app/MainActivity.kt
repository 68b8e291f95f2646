/*
 * Hosts the React Native "main" component and lays a full-screen splash ad over it. In onCreate,
 * initSplashAd starts the ad SDK, builds a hidden FrameLayout and a listener, loads an ad sized to
 * the screen, and posts adding the container to the window's decor view. When the load callback
 * finds the ad ready, the container is shown and the ad is displayed in it. Error, dismiss and
 * onDestroy all call removeSplashAd, which detaches the container and clears both fields. After
 * that, later callbacks find null and do nothing.
 */
package com.solrolin.cuya.mallex.app

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.engine.turbo.TurboAd
import com.engine.turbo.TurboLog
import com.engine.turbo.tn.MKAdInfo
import com.engine.turbo.tn.MKError
import com.engine.turbo.tn.MKSplashAd
import com.engine.turbo.tn.MKSplashEyeAd
import com.engine.turbo.tn.SplashAdListener
import com.facebook.react.ReactActivity
import com.facebook.react.ReactActivityDelegate
import com.facebook.react.defaults.DefaultNewArchitectureEntryPoint
import com.facebook.react.defaults.DefaultReactActivityDelegate
import expo.modules.ReactActivityDelegateWrapper
import expo.modules.splashscreen.SplashScreenManager
import android.widget.FrameLayout

class MainActivity : ReactActivity() {
  /**
   * Written in initSplashAd and read by the listener; removeSplashAd nulls it.
   */
  private var mkSplashAd: MKSplashAd? = null
  /**
   * Stays null until initSplashAd runs and becomes null again after removeSplashAd, so every use
   * goes through a null-safe call.
   */
  private var splashContainer: FrameLayout? = null

  /**
   * Initialize Expo's splash screen plugin.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    // Runs before super.onCreate, ahead of the React setup that super starts.
    SplashScreenManager.registerOnActivity(this)
    // Passes null instead of savedInstanceState, so a recreated activity does not restore saved
    // view or fragment state.
    super.onCreate(null)
    // Called after super.onCreate, so the window and resources the ad setup reads are available.
    initSplashAd()
  }

  override fun onDestroy() {
    // Detaches the ad container and drops both references before the activity is torn down.
    removeSplashAd()
    super.onDestroy()
  }

  private fun initSplashAd() {
    TurboLog.isEnableLog = true
    // The SDK is started here, before createSplashAd is called further down.
    TurboAd.startWithAppId(applicationContext, "YOUR_TURBO_APP_ID")

    val splashContainer = FrameLayout(this)
    splashContainer.layoutParams = ViewGroup.LayoutParams(
      ViewGroup.LayoutParams.MATCH_PARENT,
      ViewGroup.LayoutParams.MATCH_PARENT
    )
    // Hidden until an ad is ready, so an empty container never covers the React UI.
    splashContainer.visibility = View.GONE
    this.splashContainer = splashContainer

    val spashListener = object : SplashAdListener {
      override fun onSplashAdShow(adInfo: MKAdInfo?) {
        TurboLog.i("onSplashAdShow: ${adInfo?.placementId}")
      }

      override fun onSplashAdLoad(placementId: String?) {
        TurboLog.i("onSplashAdLoad: $placementId")
        // If the ad is not ready, or was already cleared by removeSplashAd, nothing is shown and
        // the container stays hidden.
        mkSplashAd?.let { ad ->
          if (ad.isAdReady) {
            this@MainActivity.splashContainer?.visibility = View.VISIBLE
            mkSplashAd?.show(this@MainActivity, this@MainActivity.splashContainer)
          }
        }
      }

      override fun onSplashAdError(error: MKError?, placementId: String?) {
        TurboLog.e("onSplashAdError: $placementId, error: $error")
        removeSplashAd()
      }

      override fun onSplashAdDismiss(adInfo: MKAdInfo?, mkSplashEyeAd: MKSplashEyeAd?) {
        TurboLog.i("onSplashAdDismiss: ${adInfo?.placementId}")
        removeSplashAd()
      }
    }

    val width = resources.displayMetrics.widthPixels
    // Adds the status bar height to the reported height, so the requested ad covers the area under
    // the status bar too. For example, a display height of 2340 px plus an 84 px status bar gives
    // 2424.
    val height = resources.displayMetrics.heightPixels + getStatusBarHeight()

    // The width and height are handed to the ad through setLocalExtra under these two keys.
    val map = HashMap<String, Any>()
    map["key_width"] = width
    map["key_height"] = height

    // The ad is created, given its size extras and then loaded in that order, so the extras are
    // set before loadAd runs.
    mkSplashAd = TurboAd.createSplashAd(this, "YOUR_SPLASH_PLACEMENT_ID", spashListener)
    mkSplashAd?.setLocalExtra(map)
    mkSplashAd?.loadAd()

    // post queues the add on the UI thread, so it runs after onCreate returns. Any exception is
    // only logged.
    window.decorView.post {
      try {
        val decorView = window.decorView as? ViewGroup
        decorView?.addView(this@MainActivity.splashContainer)
      } catch (e: Exception) {
        TurboLog.e("Failed to add splash container: ${e.toString()}")
      }
    }
  }

  /**
   * Can be called more than once. If the container is already null, it only nulls the two fields.
   */
  private fun removeSplashAd() {
    splashContainer?.let { container ->
      container.removeAllViews()
      container.visibility = View.GONE
      // Detaches the container from its parent. Any exception is swallowed.
      try {
        (container.parent as? ViewGroup)?.removeView(container)
      } catch (e: Exception) {
      }
    }
    this.splashContainer = null
    this.mkSplashAd = null
  }

  /**
   * Looks up the platform's status_bar_height dimension and returns 0 when the id is not found.
   */
  private fun getStatusBarHeight(): Int {
    val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (resourceId > 0) {
      resources.getDimensionPixelSize(resourceId)
    } else {
      0
    }
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  override fun getMainComponentName(): String = "main"

  /**
   * Returns the instance of the [ReactActivityDelegate]. Here we use [DefaultReactActivityDelegate],
   * which lets Fabric be enabled with a boolean flag.
   */
  override fun createReactActivityDelegate(): ReactActivityDelegate {
    // Wraps an anonymous DefaultReactActivityDelegate that receives the "main" component name and
    // the fabricEnabled flag.
    return ReactActivityDelegateWrapper(
          this,
          false,
          object : DefaultReactActivityDelegate(
              this,
              mainComponentName,
              DefaultNewArchitectureEntryPoint.fabricEnabled
          ){})
  }

  override fun invokeDefaultOnBackPressed() {
    // On API 30 and below, the root activity is sent to the background instead of finished.
    // moveTaskToBack returns false for a non-root activity, which then falls through to super.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        // For non-root activities, use the default implementation to finish them.
        super.invokeDefaultOnBackPressed()
      }
      return
    }

    // Use the default back button implementation on Android S and above.
    super.invokeDefaultOnBackPressed()
  }
}
