package app.api.internal

/**
 * 只在内部使用的错误处理
 */
internal class CodedException(msg: String, var code: Int = -1) : RuntimeException(msg)
