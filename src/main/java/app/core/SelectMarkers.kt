package app.core

// ------------ internal selection states ------------

private val notSelectedToken: Any = NamedSymbol("NOT_SELECTED")
/**
 * Each token is a distinct object, and they are compared by identity.
 */
private val alreadySelectedToken: Any = NamedSymbol("ALREADY_SELECTED")
private val undecidedToken: Any = NamedSymbol("UNDECIDED")

private val resumedMarker: Any = NamedSymbol("RESUMED")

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
