package app.http

import java.io.IOException

/** A failure the server reported with a message meant for the user (code 98, subCode "1001"). */
class ResultException(val msg: String?) : IOException(msg)
