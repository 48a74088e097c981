/*
 * A single-value enum, whose FULLSCREEN the configuration builder gives by default.
 */
package com.caltato.webview

enum class GpmWebViewStyle {
    FULLSCREEN
}
