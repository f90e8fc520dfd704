/*
 * Uses FMZipInternalActivity's behaviour with no changes.
 */
package com.pelsarel.filecontrolmanager.module.activity;

public class FMZipActivity extends FMZipInternalActivity {
}
