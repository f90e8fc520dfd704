/*
 * Lists the aspect-ratio choices in the order the controller indexes them, each with a label, a
 * width-to-height ratio and an icon. The first three use a string resource and keep whRatio at -1,
 * meaning no fixed ratio. The rest carry a literal label and a numeric ratio.
 */
package com.github.talroro.handler

import com.pelsarel.files.manager.R
import android.annotation.SuppressLint
import android.content.Context

import androidx.annotation.DrawableRes


@SuppressLint("StaticFieldLeak")
enum class AspectRatioType(
    val textResId: Int = INVALID_TEXT_RES,
    val textInternal: String = "",
    val whRatio: Float = -1f,
    @DrawableRes val iconRes: Int
) {
    FIT(R.string.aspectFit, iconRes = R.drawable.icAspectFit),
    FILL(R.string.aspectFill, iconRes = R.drawable.icAspectFill),
    CROP(R.string.aspectCrop, iconRes = R.drawable.icAspectCrop),
    R_16_9(textInternal = "16:9", whRatio = 16f / 9, iconRes = R.drawable.icAspect16x9),
    R_4_3(textInternal = "4:3", whRatio = 4f / 3, iconRes = R.drawable.icAspect4x3),
    R_16_10(textInternal = "16:10", whRatio = 16f / 10, iconRes = R.drawable.icAspect16x10),
    R_221_1(textInternal = "2.21:1", whRatio = 2.21f, iconRes = R.drawable.icAspect221),
    R_235_1(textInternal = "2.35:1", whRatio = 2.35f, iconRes = R.drawable.icAspect235),
    R_239_1(textInternal = "2.39:1", whRatio = 2.39f, iconRes = R.drawable.icAspect239),
    R_5_4(textInternal = "5:4", whRatio = 5f / 4, iconRes = R.drawable.icAspect5x4);

    /**
     * Reading a resource-backed label before initialize has run throws, because the context is
     * lateinit.
     */
    val text: String
        get() = if (textResId == INVALID_TEXT_RES) textInternal else context.getString(textResId)

    companion object {
        // A sentinel for entries whose label is the literal textInternal instead of a resource.
        private const val INVALID_TEXT_RES = -1

        @SuppressLint("StaticFieldLeak")
        lateinit var context: Context

        fun initialize(context: Context) {
            this.context = context
        }

        fun getRatioCount(): Int {
            return entries.size
        }

        fun getTextAt(index: Int): String {
            return entries[index].text
        }

        fun getTypeAt(index: Int): AspectRatioType {
            // This wraps the index, so getTypeAt(12) returns CROP (12 % 10 = 2). getTextAt does
            // not wrap its index.
            return entries[index % getRatioCount()]
        }
    }
}
