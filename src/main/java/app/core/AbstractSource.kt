/*
 * Declares an abstract class with no members for other types to extend.
 */
package app.core

abstract class AbstractSource
