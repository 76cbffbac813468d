/*
 * Picks whether the loading indicator sits beside the message or above it.
 */
package com.quanelia.klib.ui.loading.handler

enum class KRestHandlerType{
    LEFT_RIGTH, TOP_BOTTOM
}
