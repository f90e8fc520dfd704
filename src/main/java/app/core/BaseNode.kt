package app.core

/** The base of SpecialNode; the first commit names it and holds no members for it. */
abstract class BaseNode
