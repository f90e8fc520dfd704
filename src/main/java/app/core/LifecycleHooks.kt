/*
 * Each accepts a nullable observer and a LifecycleOwner and ignores both, so calls need no setup
 * and have no effect in any lifecycle state.
 */
package app.core

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

// Default lifecycle callbacks; they do nothing.
fun checkPermission(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
fun hasInit(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
fun hasStart(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
fun hasPause(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
fun hasResume(observer: DefaultLifecycleObserver?, owner: LifecycleOwner) {}
