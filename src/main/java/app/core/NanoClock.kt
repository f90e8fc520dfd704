package app.core

object NanoClock : Ticker2() {
    /**
     * Only differences between readings are meaningful, not the absolute value.
     */
    override fun read(): Long = System.nanoTime()
}
