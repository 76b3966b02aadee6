package com.lordaren.lib_webbridge.api.tmebase.common

/** The empty response of a bridge call that answers nothing but success. */
class DefaultResponse
