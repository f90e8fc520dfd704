/*
 * Names three kinds of list row: info, title and divider.
 */
package com.github.talroro.handler

enum class ListViewType{
    INFO,

    TITLE,

    DIVIDER
}
