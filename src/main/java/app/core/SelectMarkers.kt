/*
 * Defines private singleton Symbol tokens for select states and a shared SequenceNumber, and
 * exposes them through internal accessors so callers compare states by identity. The file
 * suppression allows access to the internal Symbol class of kotlinx.coroutines.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
package app.core

// ------------ internal selection states ------------

private val notSelectedToken: Any = kotlinx.coroutines.internal.Symbol("NOT_SELECTED")
private val alreadySelectedToken: Any = kotlinx.coroutines.internal.Symbol("ALREADY_SELECTED")
private val undecidedToken: Any = kotlinx.coroutines.internal.Symbol("UNDECIDED")

private val resumedMarker: Any = kotlinx.coroutines.internal.Symbol("RESUMED")

/**
 * A single instance shared by every caller of selectStateHolder.
 */
private val selectSequence = SequenceNumber()

internal fun resumed(): Any =
    resumedMarker

internal val selectStateHolder: SequenceNumber
    get() = selectSequence

internal fun undecided(): Any =
    undecidedToken

internal fun alreadySelected(): Any =
    alreadySelectedToken

internal fun notSelected(): Any =
    notSelectedToken
