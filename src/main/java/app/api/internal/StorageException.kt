package app.api.internal

/**
 * 只在内部使用的错误处理
 */
internal class StorageException(msg: String) : RuntimeException(msg)
