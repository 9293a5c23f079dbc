package br.com.brilero.data.exception

import java.io.IOException

/** Thrown before a call when the device has no connection. */
class NoInternetException : IOException("No internet connection")
