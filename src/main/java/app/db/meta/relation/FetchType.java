package app.db.meta.relation;

/**
 * 关联关系类型的枚举类
 * 
 *
 */
public enum FetchType
{
	/**
	 * NONE marks a field without a relation, alongside the four cardinalities.
	 */
	NONE, // 无
	ONE_TO_ONE, // 一对一
	MANY_TO_ONE, // 多对一
	ONE_TO_MANY, // 一对多
	MANY_TO_MANY, // 多对多
}
