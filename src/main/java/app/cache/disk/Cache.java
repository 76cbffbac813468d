package app.cache.disk;

/**
 * 磁盘缓存的标记接口
 */
public interface Cache {


}
