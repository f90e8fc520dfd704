// Stands in for guava's ExtraObjectsMethodsForWeb (package-private there), the empty base class of
// the Objects copy ObjectUtils.
package app.core;

abstract class BaseUtils {
}
