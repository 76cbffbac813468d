package app.db.meta.relation;

/**
 * 级联的事件枚举类
 * 
 *
 */
public enum CascadeType
{
	PERSIST, // 持续存在
	REMOVE, // 结合移除
	REFRESH, // 刷新
	MERGE, // 合并
	/**
	 * ALL is its own constant; nothing here expands it into the others.
	 */
	ALL // 所有
}
