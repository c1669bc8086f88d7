/*
 * Stand-in for com.felipecsl.gifimageview.library.GifImageView, which no registry here serves.
 * The app only shows and hides it, so it is a plain ImageView.
 */
package com.felipecsl.gifimageview.library

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView

/**
 * This draws a still image only, whereas the real view animates GIF frames.
 */
class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ImageView(context, attrs)
