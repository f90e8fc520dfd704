package app.core

interface OneArgFunction<in P1, out R> :
  Function<R> {
  /**
   * As an operator, invoke lets an instance be called like a function: f(x).
   */
  operator fun invoke(p1: P1): R
}
