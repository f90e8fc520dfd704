/*
 * An object with no members; referring to it yields its single instance.
 */
package app.core

object SingletonHolder
