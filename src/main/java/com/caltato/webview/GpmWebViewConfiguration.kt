/*
 * Holds the settings for a web view's style, navigation bar, cookie and cache clearing, user agent
 * and placement. Callers fill a Builder through chained setters, each of which stores one value
 * and returns the same Builder. build() then copies every current value into a new configuration.
 * Position, size and margins each come with a has-flag that is set on its own, apart from the
 * numbers it goes with.
 */
package com.caltato.webview

import android.graphics.Color
import java.io.Serializable

/**
 * The constructor is private, so outside code gets instances through Builder. Every property is
 * var, so a built configuration can still be changed. Java serialization also needs style's type
 * to be serializable, or writing an instance throws NotSerializableException.
 */
data class GpmWebViewConfiguration private constructor(
  var style: GpmWebViewStyle,
  var orientation: Int,
  var isClearCookie: Boolean,
  var isClearCache: Boolean,
  var isNavigationBarVisible: Boolean,
  var title: String?,
  var isBackButtonVisible: Boolean,
  var isForwardButtonVisible: Boolean,
  var navigationBarColor: Int,
  var supportMultipleWindows: Boolean,
  var userAgentString: String?,
  var hasPosition: Boolean,
  var positionX: Int,
  var positionY: Int,
  var hasSize: Boolean,
  var sizeWidth: Int,
  var sizeHeight: Int,
  var hasMargins: Boolean,
  var marginsLeft: Int,
  var marginsTop: Int,
  var marginsRight: Int,
  var marginsBottom: Int
) : Serializable {
  /**
   * Nothing is reset after build(), so one Builder can produce several configurations; later
   * setter calls do not touch instances already built.
   */
  class Builder {

    /**
     * Unset fields keep these defaults: full-screen style, nothing cleared, navigation bar shown
     * with a back button but no forward button, multiple windows off, null title and user agent.
     */
    private var style: GpmWebViewStyle = GpmWebViewStyle.FULLSCREEN
    private var orientation = 0
    private var isClearCookie = false
    private var isClearCache = false
    private var isNavigationBarVisible = true
    private var title: String? = null
    private var isBackButtonVisible = true
    private var isForwardButtonVisible = false
    /**
     * Parsed when each Builder is created; a six-digit hex form gives an opaque color, with alpha
     * 0xFF.
     */
    private var navigationBarColor = Color.parseColor("#4B96E6")
    private var supportMultipleWindows = false
    private var userAgentString: String? = null
    /**
     * The flags are kept apart from their numbers, so a zero position, size or margin can be told
     * apart from an unset one.
     */
    private var hasPosition = false
    private var positionX = 0
    private var positionY = 0
    private var hasSize = false
    private var sizeWidth = 0
    private var sizeHeight = 0
    private var hasMargins = false
    private var marginsLeft = 0
    private var marginsTop = 0
    private var marginsRight = 0
    private var marginsBottom = 0
    fun style(style: GpmWebViewStyle): Builder {
      this.style = style
      return this
    }

    fun orientation(orientation: Int): Builder {
      this.orientation = orientation
      return this
    }

    fun isClearCookie(isClearCookie: Boolean): Builder {
      this.isClearCookie = isClearCookie
      return this
    }

    fun isClearCache(isClearCache: Boolean): Builder {
      this.isClearCache = isClearCache
      return this
    }

    fun isNavigationBarVisible(isNavigationBarVisible: Boolean): Builder {
      this.isNavigationBarVisible = isNavigationBarVisible
      return this
    }

    /**
     * Null is accepted and is also the default.
     */
    fun title(title: String?): Builder {
      this.title = title
      return this
    }

    fun isBackButtonVisible(isBackButtonVisible: Boolean): Builder {
      this.isBackButtonVisible = isBackButtonVisible
      return this
    }

    fun isForwardButtonVisible(isForwardButtonVisible: Boolean): Builder {
      this.isForwardButtonVisible = isForwardButtonVisible
      return this
    }

    fun navigationBarColor(navigationBarColor: Int): Builder {
      this.navigationBarColor = navigationBarColor
      return this
    }

    fun supportMultipleWindows(supportMultipleWindows: Boolean): Builder {
      this.supportMultipleWindows = supportMultipleWindows
      return this
    }

    fun userAgentString(userAgentString: String?): Builder {
      this.userAgentString = userAgentString
      return this
    }

    /**
     * Only the flag changes here; positionX and positionY are stored separately, and setting them
     * does not turn this flag on.
     */
    fun hasPosition(hasPosition: Boolean): Builder {
      this.hasPosition = hasPosition
      return this
    }

    fun positionX(positionX: Int): Builder {
      this.positionX = positionX
      return this
    }

    fun positionY(positionY: Int): Builder {
      this.positionY = positionY
      return this
    }

    fun hasSize(hasSize: Boolean): Builder {
      this.hasSize = hasSize
      return this
    }

    /**
     * Sizes, positions and margins are stored as given, with no range check, so negative values
     * pass through unchanged.
     */
    fun sizeWidth(sizeWidth: Int): Builder {
      this.sizeWidth = sizeWidth
      return this
    }

    fun sizeHeight(sizeHeight: Int): Builder {
      this.sizeHeight = sizeHeight
      return this
    }

    fun hasMargins(hasMargins: Boolean): Builder {
      this.hasMargins = hasMargins
      return this
    }

    fun marginsLeft(marginsLeft: Int): Builder {
      this.marginsLeft = marginsLeft
      return this
    }

    fun marginsTop(marginsTop: Int): Builder {
      this.marginsTop = marginsTop
      return this
    }

    fun marginsRight(marginsRight: Int): Builder {
      this.marginsRight = marginsRight
      return this
    }

    fun marginsBottom(marginsBottom: Int): Builder {
      this.marginsBottom = marginsBottom
      return this
    }

    /**
     * Arguments are positional and match the constructor order. Many neighbouring fields share Int
     * or Boolean types, so reordering either list would swap values without a compile error.
     */
    fun build(): GpmWebViewConfiguration {
      return GpmWebViewConfiguration(
        style,
        orientation,
        isClearCookie,
        isClearCache,
        isNavigationBarVisible,
        title,
        isBackButtonVisible,
        isForwardButtonVisible,
        navigationBarColor,
        supportMultipleWindows,
        userAgentString,
        hasPosition,
        positionX,
        positionY,
        hasSize,
        sizeWidth,
        sizeHeight,
        hasMargins,
        marginsLeft,
        marginsTop,
        marginsRight,
        marginsBottom
      )
    }

  }
}
