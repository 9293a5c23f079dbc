package br.com.brilero.data.exception

/** The YouTube Data API refused a call because its daily quota is used up. */
class QuotaExceededException(cause: Throwable) : Exception("YouTube quota exceeded", cause)
