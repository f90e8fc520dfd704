package app.core

public object UnitValue {

    /**
     * Prints the same text as Kotlin's Unit does.
     */
    override fun toString(): String = "kotlin.Unit"}
