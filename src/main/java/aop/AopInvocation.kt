package aop

/**
 * The DAO proxy: an Interceptor over one target, bound to the interface the caller asks for.
 */
class AopInvocation<T : Any>(target: T) : Interceptor<T>(target) {
    fun bind(cls: Class<T>): T = createProxy(cls)
}
