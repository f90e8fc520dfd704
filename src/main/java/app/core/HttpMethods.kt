/*
 * Predicates on HTTP method names, compared exactly and so case-sensitively.
 */
package app.core

object HttpMethods {
    @JvmStatic
    fun permitsRequestBody(method: String) = method != "GET" && method != "HEAD"

    @JvmStatic
    fun isBodyMethod(method: String) = method == "POST" || method == "PUT" ||
            method == "PATCH" || method == "PROPPATCH" || method == "REPORT"

    fun isNotPropfind(method: String) = method != "PROPFIND"

    fun isPropfind(method: String) = method == "PROPFIND"

}
