package app.core

/**
 * Source of a Long reading; subclasses define its unit and origin.
 */
abstract class Ticker2 { abstract fun read(): Long }
