/*
 * Exception type under FileProviderException with four constructors, each passing its arguments
 * unchanged to the matching FileProviderException constructor.
 */
package com.pelsarel.filecontrolprovider.impl.local.regexbug

import com.pelsarel.filecontrolprovider.error.FileProviderException

class RegExNotAllowException: FileProviderException {
    constructor(
    ):super()

    constructor(
        message: String?,
        cause: Throwable?
    ):super(message,cause)

    constructor(
        message: String?
    ):super(message)

    constructor(
        cause: Throwable?
    ):super(cause)
}
