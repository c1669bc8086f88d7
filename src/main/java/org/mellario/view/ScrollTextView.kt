/*
 * Scrolls this single-line view's text horizontally, from just past the right edge until it has
 * left the left edge, with a linear Scroller that the view advances through computeScroll.
 * addMessage shows a message at once when nothing is showing, and otherwise queues it. Each
 * finished pass counts down mRepeatTimes, then takes the next queued message or goes idle.
 * pauseScroll stores the current x so that resumeScroll can cover the remaining distance at the
 * same speed.
 */
package org.mellario.view

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView
import java.util.LinkedList

class ScrollTextView : TextView {
    var scrollSpeed = 200f // 默认滚动速度 200 px/s
    var isPaused = true
        private set
    private var mRepeatTimes = 0
    private var mXPaused = 0
    private var mSlr: Scroller? = null
    private var mMessage: String? = null
    private var mMessages: LinkedList<Message>? = null

    inner class Message @JvmOverloads constructor(val message: String, val repeatTimes: Int = 1)

    @JvmOverloads
    fun addMessage(message: String?, repeatTimes: Int = 0){
        if (mMessages == null){
           mMessages = LinkedList()
        }
        // A message shown at once is not queued as well; one added while another scrolls waits
        // for it in the queue.
        if (mMessage == null){
            mMessage = message
            mRepeatTimes = repeatTimes
            startScroll()
        } else {
            mMessages?.add(Message(message.toString(), repeatTimes))
        }
    }
    fun startScroll() {
        if (mMessage == null) return
        if (text == null || text != mMessage) {
            visibility = INVISIBLE
            text = mMessage
        }
        // A start x of minus the view width places the text just beyond the right edge.
        mXPaused = width * -1
        isPaused = true
        resumeScroll()
    }

    fun resumeScroll() {
        if (!isPaused) return
        setHorizontallyScrolling(true)
        mSlr = Scroller(context, LinearInterpolator())
        setScroller(mSlr)

        // 根据文字宽度计算剩余滚动距离和时长
        var scrollingLen = calculateScrollingLen()
        // Example: text 300 px wide in a 100 px view gives scrollingLen 400. From x -100 the
        // distance is 400 and the duration is 2000 ms at 200 px/s. After a pause at x 50, the
        // distance is 250.
        var distance: Int = scrollingLen - (width + mXPaused)
        var duration: Int = (distance * 1000f / scrollSpeed).toInt()

        visibility = VISIBLE
        mSlr!!.startScroll(mXPaused, 0, distance, 0, duration)
        invalidate()
        isPaused = false

    }

    private fun calculateScrollingLen(): Int {
        val rect = Rect()
        val strTxt = text.toString()
        paint.getTextBounds(strTxt, 0, strTxt.length, rect)
        return rect.width() + width
    }

    fun pauseScroll() {
        mSlr ?: return
        if (isPaused) {
            return
        }
        isPaused = true
        mXPaused = mSlr!!.currX
        mSlr!!.abortAnimation()
    }

    override fun computeScroll() {
        super.computeScroll()
        // The isPaused check stops the abortAnimation in pauseScroll from counting as a finished
        // pass.
        if ((mSlr ?: return).isFinished && !isPaused) {
            // 如果需要多次重复显示
            if (--mRepeatTimes  > 0) {
                startScroll()
            } else {
                // 如果message有多个内容，显示下一个
                mMessages?.apply {
                    if (!isEmpty()) {
                        mMessage = first.message
                        mRepeatTimes = first.repeatTimes
                        removeFirst()
                        startScroll()
                        return
                    }
                }
                // 否则，停止滚动
                mMessage = null
                mRepeatTimes = 0
            }
        }
    }


    constructor(context: Context?) : this(context, null) {
        setSingleLine()
        ellipsize = null
        visibility = INVISIBLE
    }

    constructor(context: Context?, attrs: AttributeSet?) : this(
        context,
        attrs,
        android.R.attr.textViewStyle
    ) {
        setSingleLine()
        ellipsize = null
        visibility = INVISIBLE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        setSingleLine()
        ellipsize = null
        visibility = INVISIBLE
    }
}
