/*
 * Inherits every WebViewClient default unchanged, adding no behaviour of its own.
 */
package ru.dalnoto.trigonometry.webviewComponents

import android.webkit.WebViewClient

class MyWebViewClient : WebViewClient()
